/*
 * Parses routes into RoomMarker lists and checks where each marker sits. In one test the markers
 * are also handed to a started plugin, and the test follows which one holds the player as the
 * player moves. Both tests build their routes with the layout helper.
 */
package squire.chambers.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.squire.cox.SquireChambersPlugin;
import gg.squire.cox.TestHost;
import java.util.List;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import org.junit.jupiter.api.Test;

class AutoRoomsTaskTest
{
    private static final WorldPoint O = TestHost.RAID_ORIGIN;

    /** A layout whose route and rooms are given, as the hidden known layouts would give them. */
    private static RaidLayout layout(String route, RoomType... rooms)
    {
        // This anonymous subclass overrides the two getters that parseRoute reads, so each test
        // chooses its own route string and room list.
        return new RaidLayout(O, 0)
        {
            @Override
            public String getRoomName()
            {
                return route;
            }

            @Override
            public List<RoomType> getRoomList()
            {
                return List.of(rooms);
            }
        };
    }

    @Test
    void theCurrentIndexAndNextRoomFollowThePlayer() throws Exception
    {
        TestHost host = new TestHost().start();
        Player player = host.enterRaid(RaidChunk.RAIDS_START, RaidChunk.RAIDS_TEKTON, RaidChunk.RAIDS_END);
        List<RoomMarker> route = RoomMarker.parseRoute(layout("SEE", RoomType.START, RoomType.TEKTON, RoomType.END));
        SquireChambersPlugin plugin = host.plugin;
        plugin.getRooms().addAll(route);

        host.tick();
        assertSame(route.get(0), plugin.getCurrentRoom());
        assertEquals(0, plugin.getRoomIndex());
        assertSame(route.get(1), plugin.getNextRoom());

        // Forty tiles east of O lies inside the second 32-tile slot, which spans x 32 to 63.
        player.setWorldLocation(O.dx(40).dy(5));
        host.tick();
        assertSame(route.get(1), plugin.getCurrentRoom());
        assertEquals(1, plugin.getRoomIndex());
        assertSame(route.get(2), plugin.getNextRoom());

        // Seventy tiles east is in the third slot, which starts at x 64. It is the last room, so
        // no next room is checked.
        player.setWorldLocation(O.dx(70));
        host.tick();
        assertSame(route.get(2), plugin.getCurrentRoom());
        assertEquals(2, plugin.getRoomIndex());
    }

    @Test
    void theRouteStepsThroughRoomsAndFloorsWithTheirEdges()
    {
        List<RoomMarker> route = RoomMarker.parseRoute(layout("SE#W", RoomType.START, RoomType.TEKTON, RoomType.CRABS, RoomType.END));
        // Each letter after the first moves the origin one 32-tile slot that way, and '#' drops
        // one plane while keeping x and y. For "SE#W" that gives O, then 32 east, then one plane
        // down, then 32 back west.
        assertEquals(List.of(O, O.dx(32), O.dx(32).dz(-1), O.dz(-1)), route.stream().map(m -> m.origin).toList());
        assertEquals(List.of(RoomType.START, RoomType.TEKTON, RoomType.CRABS, RoomType.END), route.stream().map(RoomMarker::getRoomType).toList());
        assertEquals(O.dx(31).dy(15), route.get(0).end);
        assertEquals(O.dx(32).dy(15), route.get(1).forward);
        // The last room is entered going west, so its forward point sits on its east edge at x+31,
        // y+15.
        assertEquals(O.dz(-1).dx(31).dy(15), route.get(3).forward);
        assertEquals(new WorldPoint(0, 0, 0), route.get(3).end);
        assertNull(route.get(3).template);
        // For "SEN", the middle room is entered going E (rotation 1) and left going N (rotation
        // 0). That gives (0 - 1 + 4) % 4 = 3, which is TEMPLATE_WEST.
        assertSame(RoomTemplate.TEMPLATE_WEST, RoomMarker.parseRoute(layout("SEN", RoomType.START, RoomType.TEKTON, RoomType.END)).get(1).template);

        Player player = new Player();
        player.setWorldLocation(O.dx(63).dy(31));
        // The second room covers x 32 to 63 and y 0 to 31 on O's plane. The corner (63, 31) is
        // inside, while x 64 and plane 2 are outside.
        assertTrue(route.get(1).containsLocatable(player));
        player.setWorldLocation(O.dx(64));
        assertFalse(route.get(1).containsLocatable(player));
        player.setWorldLocation(O.dx(40).dz(-1));
        assertFalse(route.get(1).containsLocatable(player));
    }
}
