/*
 * Drives the mystics room through the test host, in two ways. One test ticks the plugin with a
 * protection prayer on and no mystic, then posts an animation event and adds an NPC, checking the
 * action log and the newest log line after each step. The other calls the task's line-of-sight
 * check directly, adding blocked tiles between checks. The host's client holds the shared state
 * (prayers, NPCs, blocked tiles and the action log), and the log is cleared between steps so each
 * assertion sees only the tick just run.
 */
package squire.chambers.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.squire.client.util.Log;
import gg.squire.cox.TestHost;
import java.util.List;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Prayer;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.AnimationChanged;
import net.runelite.client.eventbus.EventBus;
import org.junit.jupiter.api.Test;

class MysticsTaskTest
{
    /**
     * Returns the newest log line; on an empty log get(-1) would throw, so it is only called right
     * after a step that logs.
     */
    private static String lastLog()
    {
        return Log.getLines().get(Log.getLines().size() - 1);
    }

    @Test
    void walksOnWithPrayersOffWhenNoMysticIsLeftAndStopsAtTheHiddenNames() throws Exception
    {
        TestHost host = new TestHost().start();
        Player player = host.enterRoom(RoomType.MYSTICS);
        host.client.getActivePrayers().add(Prayer.PROTECT_FROM_MAGIC);
        host.tick();
        assertEquals("Prayer PROTECT_FROM_MAGIC: off", host.client.getActionLog().get(0));
        // The first action turns the prayer off; the later walk may be logged more than once, so
        // distinct() reduces it to one entry before the comparison.
        assertEquals(List.of("Walk: (3232,5359,3)"), host.client.getActionLog().stream().skip(1).distinct().toList());

        // The handler the plugin registered takes every named actor for an NPC
        player.setAnimation(5528);
        host.injector.getInstance(EventBus.class).post(new AnimationChanged(player));
        assertTrue(lastLog().startsWith("ERROR MysticsTask.onAnimationChanged: java.lang.ClassCastException"));

        NPC mystic = new NPC();
        mystic.setName("Npc");
        mystic.setWorldLocation(TestHost.RAID_ORIGIN.dx(20).dy(20));
        host.client.getNpcs().add(mystic);
        // Cleared so the next assertion sees only what the following tick does.
        host.client.getActionLog().clear();
        host.tick();
        assertEquals(List.of(), host.client.getActionLog());
        assertTrue(lastLog().startsWith("ERROR Mystics: java.lang.NullPointerException"));
    }

    @Test
    void aTileIsInLineOfSightOnlyFromEveryTileOfTheArea() throws Exception
    {
        TestHost host = new TestHost().start();
        host.enterRoom(RoomType.MYSTICS);
        MysticsTask mystics = new MysticsTask(host.plugin, null, host.client);
        WorldPoint from = new WorldPoint(3220, 5360, 3);
        WorldArea target = from.dx(5).toWorldArea();
        // With no blocked tiles, the single tile sees the target five tiles east on the same row.
        assertTrue(mystics.allPointsHaveLineOfSight(host.client, from.toWorldArea(), target));

        // The blocked tile two east lies on the straight row between them, which breaks the sight
        // line.
        host.client.getBlockedTiles().add(from.dx(2));
        assertFalse(mystics.allPointsHaveLineOfSight(host.client, from.toWorldArea(), target));

        // One row of a 2x2 area sees the tile past the wall, the other does not
        host.client.getBlockedTiles().clear();
        host.client.getBlockedTiles().add(from.dx(2).dy(1));
        assertTrue(mystics.allPointsHaveLineOfSight(host.client, from.toWorldArea(), target));
        // The area check needs every tile to see the target, so the single tile passes with the
        // block off its row while the 2x2 area fails.
        assertFalse(mystics.allPointsHaveLineOfSight(host.client, new WorldArea(from, 2, 2), target));
    }
}
