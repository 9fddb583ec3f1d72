package squire.chambers.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;

import gg.squire.cox.TestHost;
import java.util.List;
import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.widgets.Tab;
import org.junit.jupiter.api.Test;

/** The start room and the top floor's scavengers and farming rooms: walking on along the route. */
class TopFloorTasksTest
{
    /** Where the room after the first one is entered (TestHost.enterRoom's second room). */
    private static final WorldPoint NEXT_ROOM_ENTRY = TestHost.RAID_ORIGIN.dx(32).dy(15);
    /** The first room's exit. */
    private static final WorldPoint ROOM_EXIT = TestHost.RAID_ORIGIN.dx(31).dy(15);

    @Test
    void startRoomWaitsForTheLeaderThenWalksOnOrLooksForItsObject() throws Exception
    {
        TestHost host = new TestHost().start();
        host.enterRoom(RoomType.START);
        TileObject object = new TileObject();
        // The object needs an id, a name and a Use action to be a candidate at all.
        object.setId(1);
        object.setName("Object");
        object.setActions(new String[] {"Use"});
        object.setWorldLocation(TestHost.RAID_ORIGIN.dx(16).dy(20));
        host.client.getTileObjects().add(object);

        // Waiting for the leader: nothing acts (nor do the top-floor rooms' tasks in the start room).
        host.tick();
        assertEquals(List.of(), host.client.getActionLog());

        // Started: the way on is open, so it walks into the next room.
        host.client.getVarbits().put(5425, 1);
        host.tick();
        assertEquals(List.of("Walk: " + NEXT_ROOM_ENTRY), host.client.getActionLog());

        // The exit is shut: it opens the inventory and looks for its object, whose name is hidden
        // (name.equals("") never matches), so it finds none and hands the tick on.
        host.client.getActionLog().clear();
        host.client.getBlockedTiles().add(ROOM_EXIT);
        host.tick();
        assertEquals(List.of("Tab: " + Tab.INVENTORY), host.client.getActionLog());
        // The inventory is already open, so the second tick logs no further Tab action.
        host.tick();
        assertEquals(List.of("Tab: " + Tab.INVENTORY), host.client.getActionLog());
    }

    @Test
    void scavengersOnTheTopFloorWalksThroughItsRoom() throws Exception
    {
        TestHost host = new TestHost().start();
        // enterRoom hands back the local player, so the test can set movement and position.
        Player player = host.enterRoom(RoomType.SCAVENGERS);
        host.tick();
        assertEquals(List.of("Walk: " + NEXT_ROOM_ENTRY), host.client.getActionLog());

        // Already on its way: it does not walk again.
        player.setMoving(true);
        host.tick();
        assertEquals(1, host.client.getActionLog().size());

        // The next room is out of reach: it walks to its own room's exit first.
        player.setMoving(false);
        host.client.getBlockedTiles().add(ROOM_EXIT);
        host.tick();
        // get(1) because the first walk stays in the log. This second walk goes to the exit tile,
        // origin plus (31,15).
        assertEquals("Walk: " + ROOM_EXIT, host.client.getActionLog().get(1));

        // Off the top floor it is not its room.
        host.client.getActionLog().clear();
        // Plane and player both move one level down. Moving only one of them would not take the
        // player off the top floor.
        host.client.setPlane(2);
        player.setWorldLocation(player.getWorldLocation().dz(-1));
        host.tick();
        assertEquals(List.of(), host.client.getActionLog());
    }

    @Test
    void farmingOnTheTopFloorWalksThroughItsRoom() throws Exception
    {
        TestHost host = new TestHost().start();
        host.enterRoom(RoomType.FARMING);
        host.tick();
        assertEquals(List.of("Walk: " + NEXT_ROOM_ENTRY), host.client.getActionLog());

        host.client.getBlockedTiles().add(ROOM_EXIT);
        host.tick();
        // Farming acts like scavengers: it walks to the next room's entry, or to its own exit when
        // the next room is out of reach.
        assertEquals(List.of("Walk: " + NEXT_ROOM_ENTRY, "Walk: " + ROOM_EXIT), host.client.getActionLog());
    }
}
