// Stand-in for the game client's API: the make-how-many screen of the world and its options.
package net.unethicalite.api.widgets;

import net.runelite.api.Client;
import net.unethicalite.client.Static;

public final class Production {
    private Production() {
    }

    public static boolean isOpen() {
        return !Static.getClient().getProductionOptions().isEmpty();
    }

    public static void chooseOption(String option) {
        Client client = Static.getClient();
        client.log("Production option: " + option);
        if (option != null && client.getProductionOptions().contains(option)) {
            client.getProductionOptions().clear();
        }
    }
}
