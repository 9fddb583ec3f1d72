// Stand-in for the game client's API: the open chat dialog of the world (who speaks, options, click to continue).
package net.unethicalite.api.widgets;

import net.runelite.api.Client;
import net.unethicalite.client.Static;

public final class Dialog {
    private Dialog() {
    }

    public static boolean isViewingOptions() {
        return !Static.getClient().getDialogOptions().isEmpty();
    }

    public static String getName() {
        return Static.getClient().getDialogName();
    }

    public static boolean hasOption(String option) {
        return option != null && Static.getClient().getDialogOptions().contains(option);
    }

    public static void chooseOption(String option) {
        Client client = Static.getClient();
        client.log("Dialog option: " + option);
        if (hasOption(option)) {
            client.getDialogOptions().clear();
        }
    }

    public static boolean canContinue() {
        return Static.getClient().isDialogContinue();
    }

    /**
     * This stub only clears the flag; the client presses space.
     */
    public static void continueSpace() {
        Client client = Static.getClient();
        client.log("Dialog: continue");
        client.setDialogContinue(false);
    }
}
