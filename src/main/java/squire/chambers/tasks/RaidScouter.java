package squire.chambers.tasks;

import java.util.List;

import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;

/**
 * Builds the raid's layout from the instance the player stands in. The 16 room slots lie as
 * RaidLayout places them (planes 3 and 2, two rows of four 32-tile rooms, row 1 south of row 0),
 * the grid's columns starting at a world x that is a multiple of 128 and its rows at a y that is a
 * multiple of 64.
 */
public class RaidScouter {
    private static final int SLOTS = 16;
    private static final int ROOM = 32;

    /**
     * The layout with its origin at the room the player stands in and each slot's room read from
     * the instance template chunks; null when the player is on neither floor of the grid.
     */
    public static RaidLayout scout() {
        Player local = Players.getLocal();
        // Only planes 3 and 2 hold the grid, so a lower plane is outside it.
        if (local == null || local.getWorldLocation().getPlane() < 2) {
            return null;
        }
        WorldPoint at = local.getWorldLocation();
        // An even y/32 is the south half of a 64-tile band, row 1. E.g. (3216,5360,3): 100%4=0,
        // 167 is odd, plane 3, so slot 0.
        int slot = at.getX() / ROOM % 4 + (at.getY() / ROOM % 2 == 0 ? 4 : 0) + (at.getPlane() == 2 ? 8 : 0);
        // The origin is the south-west corner of the player's own room, paired with its slot, not
        // of slot 0.
        RaidLayout layout = new RaidLayout(new WorldPoint(at.getX() / ROOM * ROOM, at.getY() / ROOM * ROOM, at.getPlane()), slot);
        for (int i = 0; i < SLOTS; i++) {
            RoomType room = layout.getChunk(i).getRoomType();
            // EMPTY and LOBBY templates both read as EMPTY and are not set.
            if (room != RoomType.EMPTY) {
                layout.setRoom(room, i);
            }
        }
        return layout;
    }

    /** One cell per room of the layout, in slot order, each with its kind's symbol. */
    public static LayoutBuilder describe(RaidLayout layout) {
        LayoutBuilder builder = new LayoutBuilder();
        for (int i = 0; i < SLOTS; i++) {
            if (layout.getRoom(i) != null) {
                builder.addCell(new LayoutCell(i, layout.getRoom(i).getCategory().getChar()));
            }
        }
        return builder;
    }

    /**
     * Applies the known layout the cells match, fills the unknown combat rooms from the known
     * orders and parses the route through the rooms.
     */
    public static List<RoomMarker> route(RaidLayout layout) {
        // Applied first so getCombatRooms sees the matched rooms; when no known order matches,
        // they stay as read.
        layout.applyDefinition(describe(layout));
        RoomType[] combatRooms = layout.getCombatRooms();
        if (RoomLayouts.rotateToLayout(combatRooms)) {
            layout.assignRooms(combatRooms);
        }
        return RoomMarker.parseRoute(layout);
    }
}
