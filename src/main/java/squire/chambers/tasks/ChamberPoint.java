package squire.chambers.tasks;

import net.runelite.api.coords.WorldPoint;

/**
 * A tile inside a 32x32 room, given as an offset from the room's south-west corner in the room's
 * own layout, and turned into the world tile of the room the route puts it in (its origin, turned
 * by the side the room is entered from). Each offset is a tile inside the room that fits what its
 * caller does there.
 */
public enum ChamberPoint
{
    TEKTON_START(16, 19),
    VESPULA_ATTACK_POINT(16, 9),
    MYSTICS_SAFESPOT(16, 16),
    // Crabs: consecutive lure points share a row or a column
    CRABS_BASE_1(10, 8),
    CRABS_BASE_2(22, 8),
    CRABS_MOVABLE_1(22, 12),
    CRABS_MOVABLE_2(22, 16),
    CRABS_MOVABLE_3(22, 20),
    CRABS_MOVABLE_4(22, 24),
    CRABS_SINGLE(10, 20),
    CRABS_DOUBLE_1(26, 24),
    CRABS_DOUBLE_2(26, 16);

    private final PointTransform offset;

    ChamberPoint(int x, int y)
    {
        this.offset = new PointTransform(x, y);
    }

    public WorldPoint toWorldPoint(RoomMarker room)
    {
        return offset.rotatePoint(room.entryDirection, room.origin);
    }
}
