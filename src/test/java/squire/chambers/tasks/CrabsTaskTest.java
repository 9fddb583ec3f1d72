/*
 * Checks CrabsTask two ways: as run by the started plugin in a CRABS room, and as a second
 * instance registered directly on the EventBus. The second instance lets the test read its
 * trackedNpcs list after posting GraphicChanged events at chosen tick counts.
 */
package squire.chambers.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.squire.client.util.Log;
import gg.squire.cox.TestHost;
import java.util.List;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Prayer;
import net.runelite.api.events.GraphicChanged;
import net.runelite.client.eventbus.EventBus;
import org.junit.jupiter.api.Test;

class CrabsTaskTest
{
    private static String lastLog()
    {
        return Log.getLines().get(Log.getLines().size() - 1);
    }

    private static NPC crab()
    {
        NPC crab = new NPC();
        crab.setName("Npc");
        crab.setWorldLocation(TestHost.RAID_ORIGIN.dx(20).dy(20));
        return crab;
    }

    @Test
    void walksOnWithPrayersOffWhenNoCrabIsLeftAndStopsAtTheHiddenNames() throws Exception
    {
        TestHost host = new TestHost().start();
        Player player = host.enterRoom(RoomType.CRABS);
        host.client.getActivePrayers().add(Prayer.PROTECT_FROM_MELEE);
        host.tick();
        // With no NPC in the room, the active prayer goes off and the player walks to the next
        // room's forward point.
        assertEquals(List.of("Prayer PROTECT_FROM_MELEE: off", "Walk: (3232,5359,3)"), host.client.getActionLog());

        // The handler the plugin registered takes every named actor with the graphic for an NPC
        player.setGraphic(245);
        host.injector.getInstance(EventBus.class).post(new GraphicChanged(player));
        assertTrue(lastLog().startsWith("ERROR CrabsTask.onGraphicChanged: java.lang.ClassCastException"));

        // The crab stands at (20, 20), inside slot 0, so the room is not clear and the tick
        // records no action.
        host.client.getNpcs().add(crab());
        host.client.getActionLog().clear();
        host.tick();
        assertEquals(List.of(), host.client.getActionLog());
        assertTrue(lastLog().startsWith("ERROR Crabs: java.lang.NullPointerException"));
    }

    @Test
    void tracksEachNpcShowingTheGraphicWithTheTickItLastDid() throws Exception
    {
        TestHost host = new TestHost().start();
        host.enterRoom(RoomType.CRABS);
        // The second constructor argument is null. Registering this instance directly lets the
        // test inspect its trackedNpcs without going through the plugin.
        CrabsTask crabs = new CrabsTask(host.plugin, null, host.client);
        EventBus eventBus = host.injector.getInstance(EventBus.class);
        eventBus.register(crabs);
        NPC crab = crab();
        eventBus.post(new GraphicChanged(crab));
        // With no graphic set, the event adds nothing.
        assertEquals(List.of(), crabs.trackedNpcs);

        crab.setGraphic(245);
        host.client.setTickCount(5);
        eventBus.post(new GraphicChanged(crab));
        host.client.setTickCount(9);
        eventBus.post(new GraphicChanged(crab));
        assertEquals(1, crabs.trackedNpcs.size());
        assertSame(crab, crabs.trackedNpcs.get(0).getNpc());
        // The same NPC shows the graphic at ticks 5 and 9. It is kept once, and its last-seen tick
        // is updated to the later value.
        assertEquals(9, crabs.trackedNpcs.get(0).getLastSeenTick());
    }
}
