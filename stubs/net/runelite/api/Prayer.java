// Stand-in for the game client's API: prayers; the offensive ones carry the Prayer level they need and the combat kind they boost.
package net.runelite.api;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum Prayer {
    PROTECT_FROM_MAGIC(37, null),
    PROTECT_FROM_MISSILES(40, null),
    PROTECT_FROM_MELEE(43, null),
    REDEMPTION(49, null),
    PIETY(70, "melee"),
    RIGOUR(74, "ranged"),
    AUGURY(77, "magic");

    private final int level;
    /** melee, ranged or magic for an offensive prayer, else null. */
    private final String boosts;
}
