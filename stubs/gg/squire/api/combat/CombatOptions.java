// Stand-in for the game client's API: combat options of the world.
package gg.squire.api.combat;

import net.unethicalite.client.Static;

public final class CombatOptions {
    private CombatOptions() {
    }

    public static boolean isSpecialAttackActivated() {
        return Static.getClient().isSpecEnabled();
    }
}
