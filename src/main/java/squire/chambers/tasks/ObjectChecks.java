package squire.chambers.tasks;

import net.runelite.api.TileObject;
import net.unethicalite.api.movement.Reachable;

/**
 * Tests on the objects a task is about to use.
 */
public final class ObjectChecks {

    private ObjectChecks() {
    }

    /** An object can be used when the player can reach it to interact. */
    public static boolean isUsable(TileObject object) {
        return object != null && Reachable.isInteractable(object);
    }
}
