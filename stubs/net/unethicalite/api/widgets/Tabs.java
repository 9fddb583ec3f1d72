// Stand-in for the game client's API: which side-panel tab is open in the world.
package net.unethicalite.api.widgets;

import net.runelite.api.Client;
import net.unethicalite.client.Static;

public final class Tabs {
    private Tabs() {
    }

    public static boolean isOpen(Tab tab) {
        return Static.getClient().getOpenTab() == tab;
    }

    /**
     * This stub sets the tab directly; the client clicks the tab button.
     */
    public static void open(Tab tab) {
        Client client = Static.getClient();
        client.setOpenTab(tab);
        client.log("Tab: " + tab);
    }
}
