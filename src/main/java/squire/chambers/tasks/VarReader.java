/*
 * Thin accessors over Vars for fixed varbit and varp ids, returning raw values except isBitTwoSet,
 * which tests for exactly 1. Each call reads the client's current value.
 */
package squire.chambers.tasks;

import net.unethicalite.api.game.Vars;

public class VarReader {
    public static int getBitEight() {
        return Vars.getBit(5427);
    }

    public static int getBitOne() {
        return Vars.getBit(5424);
    }

    public static int getBitFive() {
        return Vars.getBit(12285);
    }

    public static int getBitSeven() {
        return Vars.getBit(5426);
    }

    public static int getBitSix() {
        return Vars.getBit(BIT_SIX);
    }

    private static boolean intsEqual(int intA, int intB) {
        return intA == intB;
    }

    public static boolean isBitTwoSet() {
        // The ternary resolves to 1 or 0 before the != check, so any value other than 1, including
        // 2, gives false.
        return (intsEqual(Vars.getBit(BIT_TWO), 1) ? 1 : 0 & 1) != 0;
    }

    public static int getVarpZero() {
        return Vars.getVarp(VARP_ZERO);
    }

    private static final int VARP_ZERO = 1427;
    private static final int BIT_SIX = 5433;
    private static final int BIT_TWO = 5423;
}
