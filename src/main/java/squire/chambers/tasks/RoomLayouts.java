/*
 * Holds four fixed cyclic orders of the eight combat room types and fits a partly known room
 * sequence to one of them. rotateToLayout takes the first known combat room as an anchor and finds
 * its position in each order. It then checks every later known combat room against the order,
 * offset by that room's distance in the array. When exactly one order fits, it overwrites unknown
 * and non-combat entries in place from that order. Input that is too sparse, ambiguous or
 * unmatched is left alone and yields false.
 */
package squire.chambers.tasks;

import java.util.Arrays;
import java.util.List;

public class RoomLayouts
{
    /**
     * Serves as slot numbers and literals: [0]=0 for false, [2]=1 for true, [1]=2 for the minimum
     * number of known rooms, [3]=4 for the number of orders.
     */
    private static int[] indices;
    private static final List[] roomOrders;
    
    static {
        initIndices();
        roomOrders = new List[RoomLayouts.indices[3]];
        RoomLayouts.roomOrders[RoomLayouts.indices[0]] = Arrays.asList(new RoomType[] { RoomType.TEKTON, RoomType.VASA, RoomType.GUARDIANS, RoomType.MYSTICS, RoomType.SHAMANS, RoomType.MUTTADILES, RoomType.VANGUARDS, RoomType.VESPULA });
        RoomLayouts.roomOrders[RoomLayouts.indices[2]] = Arrays.asList(new RoomType[] { RoomType.TEKTON, RoomType.MUTTADILES, RoomType.GUARDIANS, RoomType.VESPULA, RoomType.SHAMANS, RoomType.VASA, RoomType.VANGUARDS, RoomType.MYSTICS });
        RoomLayouts.roomOrders[RoomLayouts.indices[1]] = Arrays.asList(new RoomType[] { RoomType.VESPULA, RoomType.VANGUARDS, RoomType.MUTTADILES, RoomType.SHAMANS, RoomType.MYSTICS, RoomType.GUARDIANS, RoomType.VASA, RoomType.TEKTON });
        RoomLayouts.roomOrders[RoomLayouts.indices[5]] = Arrays.asList(new RoomType[] { RoomType.MYSTICS, RoomType.VANGUARDS, RoomType.VASA, RoomType.SHAMANS, RoomType.VESPULA, RoomType.GUARDIANS, RoomType.MUTTADILES, RoomType.TEKTON });
    }

    private static void initIndices() {
        (RoomLayouts.indices = new int[9])[0] = 0;
        RoomLayouts.indices[1] = "  ".length();
        RoomLayouts.indices[2] = " ".length();
        RoomLayouts.indices[3] = 4;
        RoomLayouts.indices[4] = 8;
        RoomLayouts.indices[5] = "   ".length();
        RoomLayouts.indices[6] = 5;
        RoomLayouts.indices[7] = 6;
        RoomLayouts.indices[8] = 7;
    }

    /**
     * Matches the known combat rooms against the possible room orders and, if exactly one
     * order fits, fills in the unknown combat rooms and the non-combat entries from it.
     */
    public static boolean rotateToLayout(RoomType[] roomTypes) {
        if (isNull(roomTypes)) {
            return RoomLayouts.indices[0] != 0;
        }
        List order = null;
        Integer startIdx = null;
        Integer shiftVal = null;
        // roomCount counts only known combat rooms; startIdx is the first of them and anchors
        // every match.
        int roomCount = RoomLayouts.indices[0];
        for (int i = RoomLayouts.indices[0]; isLessThan(i, roomTypes.length); ++i) {
            if (isNotNull(roomTypes[i]) && isSame(roomTypes[i].getCategory(), RoomCategory.COMBAT)) {
                if (isSame(roomTypes[i], RoomType.UNKNOWN_COMBAT)) {
                    continue;
                }
                if (isNull(startIdx)) {
                    startIdx = i;
                }
                roomCount++;
            }
        }
        // Requiring two known combat rooms also guarantees that startIdx is set before it is
        // unboxed below.
        if (isLessThan(roomCount, RoomLayouts.indices[1])) {
            return RoomLayouts.indices[0] != 0;
        }
        // If every entry is already a known combat room there is nothing to fill, so this counts
        // as success.
        if (isEqual(roomCount, roomTypes.length)) {
            return RoomLayouts.indices[2] != 0;
        }
        for (List possibleOrder : RoomLayouts.roomOrders) {
            // break matching leaves the whole position loop and drops this order at the first
            // mismatch; each order lists eight distinct types, so the anchor occurs at most once
            // anyway.
            matching:
            for (int i = RoomLayouts.indices[0]; isLessThan(i, possibleOrder.size()); ++i) {
                if (isSame(roomTypes[startIdx], possibleOrder.get(i))) {
                    for (int j = startIdx + RoomLayouts.indices[2]; isLessThan(j, roomTypes.length); ++j) {
                        final RoomType inRoom = roomTypes[j];
                        if (isNotNull(inRoom) && isSame(inRoom.getCategory(), RoomCategory.COMBAT)) {
                            if (isSame(inRoom, RoomType.UNKNOWN_COMBAT)) {
                                continue;
                            }
                            // Offsets count every array slot, including non-combat ones, so slot j
                            // maps to order position i + (j - startIdx), wrapping modulo the order
                            // length.
                            if (isNotSame(inRoom, possibleOrder.get(Math.floorMod(i + j - startIdx, possibleOrder.size())))) {
                                break matching;
                            }
                        }
                    }
                    // A second fitting order makes the layout ambiguous, so nothing is written;
                    // for example, {VASA, UNKNOWN_COMBAT, MYSTICS} fits both of the first two
                    // orders.
                    if (isNotNull(order) && isNotSame(order, possibleOrder)) {
                        return RoomLayouts.indices[0] != 0;
                    }
                    shiftVal = i - startIdx;
                    order = possibleOrder;
                }
            }
        }
        if (isNull(order)) {
            return RoomLayouts.indices[0] != 0;
        }
        for (int i = RoomLayouts.indices[0]; isLessThan(i, roomTypes.length); ++i) {
            if (isNull(roomTypes[i])) {
                continue;
            }
            // For example, {VASA, SHAMANS, UNKNOWN_COMBAT} fits only the order starting MYSTICS,
            // VANGUARDS, VASA, with shiftVal 2, so slot 2 becomes entry 4 of that order, VESPULA.
            if (!isSame(roomTypes[i].getCategory(), RoomCategory.COMBAT) || isSame(roomTypes[i], RoomType.UNKNOWN_COMBAT)) {
                roomTypes[i] = (RoomType) order.get(Math.floorMod(shiftVal + i, order.size()));
            }
        }
        return RoomLayouts.indices[2] != 0;
    }

    private static boolean isNull(final Object a) {
        return a == null;
    }
    
    private static boolean isSame(final Object a, final Object b) {
        return a == b;
    }
    
    private static boolean isNotNull(final Object a) {
        return a != null;
    }
    
    private static boolean isNotSame(final Object a, final Object b) {
        return a != b;
    }
    
    private static boolean isLessThan(final int a, final int b) {
        return a < b;
    }
    
    private static boolean isEqual(final int a, final int b) {
        return a == b;
    }
}
