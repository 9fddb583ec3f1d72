package squire.chambers.tasks;

import net.runelite.api.Player;
import net.unethicalite.api.entities.Players;

/**
 * The inventory as the plugin's item helpers read it, and whether the player is busy.
 */
public class ItemLookup {
    static final ChamberInventory inventory = new ChamberInventory();
    private static final ItemLookup INSTANCE = new ItemLookup();

    public static ItemLookup getInstance() {
        return INSTANCE;
    }

    /** True while the local player moves or plays an animation. */
    public boolean isBusy() {
        Player local = Players.getLocal();
        return local != null && (local.isMoving() || local.getAnimation() != -1);
    }
}
