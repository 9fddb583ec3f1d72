/*
 * Checks the raid's state readers against the client's varbit map and the event bus. A static
 * reader maps level varbits to a ChamberAction, a scout tracker gathers progress across ticks, a
 * hitsplat tracker watches hits on the player's target, and a cooldown timer follows a varbit. The
 * trackers come from a started host, so events posted on the bus reach the plugin's handlers and
 * ticks advance them. The level reader is static and is read right after a host is made, with no
 * start or tick.
 */
package squire.chambers.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.squire.cox.TestHost;
import java.util.Map;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.GameObject;
import net.runelite.api.Hitsplat;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.events.GameObjectSpawned;
import net.runelite.api.events.HitsplatApplied;
import net.runelite.api.events.VarbitChanged;
import net.runelite.client.eventbus.EventBus;
import org.junit.jupiter.api.Test;

class RaidStateTest
{
    @Test
    void theRaidLevelAndStateComeFromItsVarbits() throws Exception
    {
        Map<Integer, Integer> varbits = new TestHost().client.getVarbits();
        // With no level varbit set, the reader reports waiting for the leader.
        assertEquals(ChamberAction.WAITING_FOR_LEADER_TO_START, RoomStateReader.getLevelState());
        assertFalse(RoomStateReader.isNotWaitingForLeader());
        varbits.put(5425, 1);
        assertEquals(ChamberAction.EXPLORING_UPPER_LEVEL, RoomStateReader.getLevelState());
        assertTrue(RoomStateReader.isNotWaitingForLeader());
        varbits.put(5425, 2);
        assertEquals(ChamberAction.REACHED_LOWER_LEVEL, RoomStateReader.getLevelState());
        // Varbit 6385 at 1 turns level 2 into the middle level instead of the lower one.
        varbits.put(6385, 1);
        assertEquals(ChamberAction.REACHED_MIDDLE_LEVEL, RoomStateReader.getLevelState());
        varbits.put(5425, 4);
        assertEquals(ChamberAction.REACHED_BOTTOM, RoomStateReader.getLevelState());
        // The raw level is readable as a number as well; the next value, 5, maps to the exit
        // state.
        assertEquals(4, RoomStateReader.getLevelBit());
        varbits.put(5425, 5);
        assertEquals(ChamberAction.GET_OUT, RoomStateReader.getLevelState());
    }

    @Test
    void theScoutTrackerAddsTheHighestProgressOnceTheFlagClears() throws Exception
    {
        TestHost host = new TestHost().start();
        RaidScoutTracker tracker = host.plugin.getRaidScoutTracker();
        Map<Integer, Integer> varbits = host.client.getVarbits();
        host.enterRaid(RaidChunk.RAIDS_START);
        // Progress 2, 5, then 3 over three ticks leaves the highest, 5, pending, and nothing is
        // counted while the flag is still set.
        for (int progress : new int[] {2, 5, 3})
        {
            varbits.put(5422, progress);
            host.tick();
        }
        assertEquals(5, tracker.getScoutPending());
        assertEquals(0, tracker.getScoutCount());
        varbits.put(5432, 0);
        varbits.put(5422, 0);
        // After the flag and the progress clear, the pending 5 moves into the total and the count
        // rises to 1.
        host.tick();
        host.tick();
        // Leaving the raid ends it for the plugin too; the tracker keeps the raid's total.
        assertFalse(host.plugin.isInRaid());
        assertEquals(5, tracker.getScoutTotal());
        assertEquals(1, tracker.getScoutCount());
    }

    @Test
    void theHitsplatTrackerCountsOwnSpecialHitsOnTheTarget() throws Exception
    {
        TestHost host = new TestHost().start();
        EventBus bus = host.injector.getInstance(EventBus.class);
        NPC target = new NPC();
        Player player = new Player();
        player.setInteracting(target);
        host.client.setLocalPlayer(player);
        Item weapon = new Item(13576, "Weapon", 1);
        weapon.setSlot(EquipmentInventorySlot.WEAPON.getSlotIdx());
        host.client.getEquipment().add(weapon);
        host.client.setSpecEnabled(true);
        // The hitsplat is posted only after a tick with weapon 13576 worn and the special attack
        // on.
        host.tick();
        bus.post(new HitsplatApplied(target, new Hitsplat(30, true)));
        assertTrue(host.plugin.getHitsplatTracker().hasLowHitsplats());

        host.tick();
        // After another tick, a hit on the target with its flag false and a flagged hit on another
        // NPC leave the state as it was; only a flagged hit on the target clears it.
        bus.post(new HitsplatApplied(target, new Hitsplat(30, false)));
        bus.post(new HitsplatApplied(new NPC(), new Hitsplat(30, true)));
        assertTrue(host.plugin.getHitsplatTracker().hasLowHitsplats());
        bus.post(new HitsplatApplied(target, new Hitsplat(30, true)));
        assertFalse(host.plugin.getHitsplatTracker().hasLowHitsplats());

        GameObject head = new GameObject();
        head.setId(ChambersTracker.chamberActiveObjectId);
        bus.post(new GameObjectSpawned(head));
        // An object spawning with the tracker's head id sets the state back to reporting low
        // hitsplats.
        assertTrue(host.plugin.getHitsplatTracker().hasLowHitsplats());
    }

    @Test
    void theCooldownTimerCountsDownFromTheFirstPositiveValue() throws Exception
    {
        TestHost host = new TestHost().start();
        EventBus bus = host.injector.getInstance(EventBus.class);
        CooldownTimer timer = host.plugin.getCooldownTimer();
        // -1 is the value before any cooldown varbit arrives and after it returns to 0.
        assertEquals(-1, timer.getTicksRemaining());
        bus.post(new VarbitChanged(5418, 1));
        host.tick();
        host.tick();
        bus.post(new VarbitChanged(5418, 2));
        // The value 1 started it at 25, and two ticks later it reads 23, so the later value 2 did
        // not restart it.
        assertEquals(23, timer.getTicksRemaining());
        bus.post(new VarbitChanged(5417, 0));
        // A change to another varbit, 5417, leaves it alone; only 5418 returning to 0 resets it.
        assertEquals(23, timer.getTicksRemaining());
        bus.post(new VarbitChanged(5418, 0));
        assertEquals(-1, timer.getTicksRemaining());
    }
}
