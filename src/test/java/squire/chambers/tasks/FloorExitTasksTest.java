package squire.chambers.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.squire.client.util.Log;
import gg.squire.cox.TestHost;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import org.junit.jupiter.api.Test;

import net.runelite.api.TileObject;

/** Finishing a floor and leaving the raid once it is over. */
class FloorExitTasksTest
{
    private static void addStairs(TestHost host)
    {
        TileObject stairs = new TileObject();
        stairs.setId(1);
        stairs.setName("Stairs");
        stairs.setActions(new String[] {"Climb"});
        // Inside the first room, with a "Climb" action.
        stairs.setWorldLocation(TestHost.RAID_ORIGIN.dx(16).dy(24));
        host.client.getTileObjects().add(stairs);
    }

    /** How many lines the plugin printed on one tick. */
    private static long linesPrintedOnTick(TestHost host)
    {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush, so every printed line is in the buffer before it is counted.
        System.setOut(new PrintStream(printed, true));
        try
        {
            host.tick();
        }
        finally
        {
            // Restored in finally so a failing tick still leaves System.out as it was.
            System.setOut(out);
        }
        return printed.toString().lines().count();
    }

    @Test
    void finishingAFloorInItsLastRoomOnceTheRaidHasStarted() throws Exception
    {
        TestHost host = new TestHost().start();
        host.enterRoom(RoomType.END);
        addStairs(host);
        // errorsOf looks only at lines logged after this point.
        int logged = Log.getLines().size();

        // Waiting for the leader: the task does not act.
        host.tick();
        assertEquals(List.of(), LobbyTasksTest.errorsOf("Finishing floor", logged));

        // Started: it looks for its way down in the room, which stops at the hidden name (String.contains(null)).
        host.client.getVarbits().put(5425, 1);
        host.tick();
        List<String> errors = LobbyTasksTest.errorsOf("Finishing floor", logged);
        assertEquals(1, errors.size(), errors.toString());
        assertTrue(errors.get(0).contains("NullPointerException"), errors.get(0));
        // The failed lookup leaves the player where it is.
        assertEquals(List.of(), host.client.getActionLog());
    }

    @Test
    void finishingAFloorWaitsForTheFloorsLastRoom() throws Exception
    {
        TestHost host = new TestHost().start();
        // START is not the floor's last room, so even once started the task stays idle.
        host.enterRoom(RoomType.START);
        addStairs(host);
        host.client.getVarbits().put(5425, 1);
        int logged = Log.getLines().size();
        host.tick();
        assertEquals(List.of(), LobbyTasksTest.errorsOf("Finishing floor", logged));
    }

    @Test
    void leavingTheRaidOnceItIsOverAndOnlyInIt() throws Exception
    {
        TestHost host = new TestHost().start();
        host.enterRaid(RaidChunk.RAIDS_START);
        addStairs(host);

        // At the bottom, before the raid is over: it stays.
        host.client.getVarbits().put(5425, 4);
        assertEquals(0, linesPrintedOnTick(host));

        // Over (GET_OUT): it looks for its way out, whose name is hidden, so it finds none and says so.
        host.client.getVarbits().put(5425, 5);
        assertEquals(1, linesPrintedOnTick(host));
        assertEquals(List.of(), host.client.getActionLog());

        // Out of the raid (after the tick on which the plugin resets its raid state): nothing left to leave.
        host.client.getVarbits().put(5432, 0);
        // This tick lets the plugin reset its raid state; only the next tick is measured.
        host.tick();
        assertEquals(0, linesPrintedOnTick(host));
    }
}
