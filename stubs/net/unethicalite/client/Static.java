// Stand-in for the game client's API: where the static helpers find the one world and the item stats.
package net.unethicalite.client;

import lombok.Getter;
import lombok.Setter;
import net.runelite.api.Client;
import net.runelite.client.game.ItemManager;

public final class Static {
    @Getter
    @Setter
    private static Client client;

    /**
     * This stub builds it here; RuneLite injects it.
     */
    @Getter
    @Setter
    private static ItemManager itemManager = new ItemManager();

    private Static() {
    }
}
