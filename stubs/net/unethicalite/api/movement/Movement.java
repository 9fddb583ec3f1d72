// Stand-in for the game client's API: run energy and the run toggle, read from and applied to the world.
package net.unethicalite.api.movement;

import net.runelite.api.Client;
import net.unethicalite.client.Static;

public final class Movement {
    private Movement() {
    }

    public static int getRunEnergy() {
        return Static.getClient().getRunEnergy();
    }

    public static boolean isRunEnabled() {
        return Static.getClient().isRunEnabled();
    }

    public static void toggleRun() {
        Client client = Static.getClient();
        client.setRunEnabled(!client.isRunEnabled());
        client.log("Run: " + (client.isRunEnabled() ? "on" : "off"));
    }
}
