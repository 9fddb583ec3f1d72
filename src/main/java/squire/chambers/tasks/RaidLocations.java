package squire.chambers.tasks;

import net.runelite.api.coords.WorldPoint;

/**
 * Fixed places in the raid the tasks walk to.
 */
public final class RaidLocations {

    /**
     * Where PrepWithdrawOlmGear walks once it has nothing left to withdraw. Its coordinates are not
     * known, so it is the point the route uses for "no point" (see RoomMarker.parseRoute).
     */
    public static final WorldPoint PREP_DESTINATION = new WorldPoint(0, 0, 0);

    /**
     * Holds only constants; the private constructor keeps it from being instantiated.
     */
    private RaidLocations() {
    }
}
