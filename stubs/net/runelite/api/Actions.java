// Stand-in for the game client's API: the right-click actions an entity offers.
package net.runelite.api;

import java.util.Arrays;

final class Actions {
    private Actions() {
    }

    /** True when one of the names is among the actions; a null or missing name never matches. */
    static boolean has(String[] actions, String... names) {
        return actions != null && names != null
                && Arrays.stream(names).anyMatch(n -> n != null && Arrays.asList(actions).contains(n));
    }
}
