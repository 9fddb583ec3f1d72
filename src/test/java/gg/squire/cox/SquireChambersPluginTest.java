/*
 * Drives the loaded plugin through TestHost one posted GameTick at a time and reads the client's
 * action log. The tests check that ticks do nothing before start and after stop, and that a
 * blocking task which acts keeps later tasks from running on that tick.
 */
package gg.squire.cox;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.PluginManager;
import org.junit.jupiter.api.Test;

import squire.chambers.tasks.RaidChunk;
import squire.chambers.tasks.RoomMarker;
import squire.chambers.tasks.RoomType;

class SquireChambersPluginTest
{
    @Test
    void runsItsTasksOnEachTickUntilStopped() throws Exception
    {
        TestHost host = new TestHost();
        host.client.setRunEnergy(80);
        // Run energy is 80, but the plugin has not been started, so the tick records no action.
        host.tick();
        assertEquals(List.of(), host.client.getActionLog());

        host.start();
        host.tick();
        assertEquals(List.of("Run: on"), host.client.getActionLog());

        // Run is switched off after stopping, yet the next tick adds nothing, so a stopped plugin
        // no longer answers ticks.
        PluginManager.stop(host.plugin);
        host.client.setRunEnabled(false);
        host.tick();
        assertEquals(List.of("Run: on"), host.client.getActionLog());
    }

    @Test
    void aBlockingTaskThatActsEndsTheTick() throws Exception
    {
        TestHost host = new TestHost().start();
        host.enterRaid(RaidChunk.RAIDS_START);
        host.client.setRunEnergy(80);
        // In the raid but in no room of the route: "Setting up Auto Rooms" (50000, blocking) acts.
        host.tick();
        assertEquals(List.of(), host.client.getActionLog());

        WorldPoint origin = TestHost.RAID_ORIGIN;
        // With the player now inside a route room, the setup task stays idle, and the task that
        // turns run on is reached on the same tick.
        host.plugin.getRooms().add(new RoomMarker(RoomType.START, origin, origin, origin, '-', '-'));
        host.tick();
        assertEquals(List.of("Run: on"), host.client.getActionLog());
    }
}
