/*
 * Reads raid progress from client varbits and one varp through Vars and VarReader, turning raw
 * values into flags and a ChamberAction stage. Each call queries the client afresh with nothing
 * cached, so results follow the live game state. getLevelState maps the level varbit to an action
 * and consults flag four only at level 2.
 */
package squire.chambers.tasks;

import com.google.inject.Singleton;

import net.unethicalite.api.game.Vars;

@Singleton
public class RoomStateReader {
    private static final int FLAG_FOUR_VARBIT_ID = 6385;
    private static final int LEVEL_VARBIT_ID = 5425;
    private static final int FLAG_ONE_VARBIT_ID = 5432;

    public static boolean isFlagOneSet() {
        // The ternary yields 1 or 0 before the != test, so this is true exactly when the varbit
        // equals 1; a value of 2 reads as unset.
        return (intsEqual(Vars.getBit(FLAG_ONE_VARBIT_ID), 1) ? 1 : 0 & 1) != 0;
    }

    public static boolean isFlagTwoSet() {
        return (intsEqual(Vars.getBit(5408), 1) ? 1 : 0 & 1) != 0;
    }

    public static int getLevelBit() {
        return Vars.getBit(LEVEL_VARBIT_ID);
    }

    public static boolean isFlagThreeSet() {
        return (intsEqual(VarReader.getBitOne(), 1) ? 1 : 0 & 1) != 0;
    }

    public static int getCounterBit() {
        return Vars.getBit(5431);
    }

    public static RoomSize getRoomSize() {
        // The switch value is fixed, so this always yields TINY.
        switch (-1) {
            case 3: return RoomSize.LARGE;
            case 4: return RoomSize.MASSIVE;
            case 2: return RoomSize.MEDIUM;
            case 1: return RoomSize.SMALL;
            default: return RoomSize.TINY;
        }
    }

    private static boolean intsEqual(int intA, int intB) {
        return intA == intB;
    }

    private static boolean isNonZero(int intA) {
        return intA != 0;
    }

    public static boolean isStageNotFour() {
        // True for any varp value except -1, including 0.
        return (intsNotEqual(VarReader.getVarpZero(), -1) ? 1 : 0 & 1) != 0;
    }

    private static boolean intsNotEqual(int intA, int intB) {
        return intA != intB;
    }

    public static boolean isFlagFourSet() {
        return (intsEqual(Vars.getBit(FLAG_FOUR_VARBIT_ID), 1) ? 1 : 0 & 1) != 0;
    }

    private static boolean refNotEqual(Object objA, Object objB) {
        return objA != objB;
    }

    public static int getProgressBit() {
        return Vars.getBit(5422);
    }

    public static boolean isNotWaitingForLeader() {
        // Compares by identity against WAITING_FOR_LEADER_TO_START, so this is false only when the
        // level varbit is 0.
        return (refNotEqual(getLevelState(), ChamberAction.WAITING_FOR_LEADER_TO_START) ? 1 : 0 & 1) != 0;
    }

    public static ChamberAction getLevelState() {
        switch (getLevelBit()) {
            case 0: return ChamberAction.WAITING_FOR_LEADER_TO_START;
            case 1: return ChamberAction.EXPLORING_UPPER_LEVEL;
            case 2:
                // Level 2 splits on flag four: set gives REACHED_MIDDLE_LEVEL, unset gives
                // REACHED_LOWER_LEVEL, the same result as level 3.
                return isNonZero(isFlagFourSet() ? 1 : 0) ? ChamberAction.REACHED_MIDDLE_LEVEL : ChamberAction.REACHED_LOWER_LEVEL;
            case 3: return ChamberAction.REACHED_LOWER_LEVEL;
            case 4: return ChamberAction.REACHED_BOTTOM;
            // Any level value outside 0 to 4, such as 5 or -1, maps to GET_OUT.
            default: return ChamberAction.GET_OUT;
        }
    }

    public static int getStageBit() {
        return Vars.getBit(6386);
    }
}
