package squire.chambers.tasks;

import net.runelite.api.Skill;
import net.unethicalite.api.game.Skills;

public class CombatFormulas {
    /**
     * Example: level 100, bonus 50 gives 109 * 114 = 12426.
     */
    public static int scaleByLevel(int level, int bonus) {
        return (level+9) * (bonus + 64);
    }

    public static int scaleNested(int a, int b, double c, double d) {
        // Integer division where +320 rounds to the nearest 640th. Example: b 99, d 1.0 gives 108,
        // and with a = 100 the result is (17712 + 320) / 640 = 28.
        return ((effectiveStrengthLevel(b, d) * (a + 64)) + 320) / 640;
    }

    public static int effectiveStrengthLevel(int level, double prayer) {
        return (int)(level * prayer) + 1 + 8;
    }

    public static int effectiveAttackLevel(int level, double prayer) {
        return (int)(level * prayer) + 1 + 8;
    }

    public static int scaleBonus(int level, int bonus, double modifier, double prayer) {
        return (int)(effectiveAttackLevel(level, prayer) * (bonus + 64) * modifier);
    }

    public static double calcAccuracy(int attack, int attackBonus, double attackModifier, double attackPrayer, int defence, int defenceBonus) {
        double attackBonusMax = scaleBonus(attack, attackBonus, attackModifier, attackPrayer);
        double defMax = scaleByLevel(defence, defenceBonus);
        if (attackBonusMax > defMax) {
            return 1 - ((defMax + 2) / (2 * (attackBonusMax + 1)));
        } else {
            return attackBonusMax / (2 * (defMax + 1));
        }
    }

    /**
     * The attack and strength levels are read from the client, not from the arguments. A
     * monsterSize of 0 divides by zero.
     */
    public static double calcMaxHit(
            int strength,
            double strengthPray,
            int attackBonus, double attackPrayer,
            int defence, int defenceBonus, int monsterSize) {
        int strengthMax = Skills.getLevel(Skill.STRENGTH);

        double attackHitChance = calcAccuracy(Skills.getLevel(Skill.ATTACK), attackBonus, 1, attackPrayer,
                defence, defenceBonus);

        double strengthBonusMax = scaleNested(strength, strengthMax, 1, strengthPray);
        double multiplier = 0.6;
        return attackHitChance * strengthBonusMax / 2 / (monsterSize * multiplier);
    }
}
