package squire.chambers.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.squire.client.util.Log;
import gg.squire.cox.TestHost;
import java.util.List;
import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Skill;
import net.runelite.api.TileItem;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import org.junit.jupiter.api.Test;

/**
 * The upkeep tasks as the plugin runs them in a raid. Where a hidden name decides what to eat,
 * drink or pick up, the task stops there and the plugin reports it: these tests check what the task
 * decided before that point.
 */
class UpkeepTasksTest
{
    /** A tile inside the first room of the route, away from the player. */
    private static final WorldPoint IN_ROOM = TestHost.RAID_ORIGIN.dx(20).dy(20);

    /** Starts the plugin with the player in the first of the given rooms, which lie in a row from west to east. */
    private static TestHost raid(RoomType... types) throws Exception
    {
        // Each room lies 32 tiles east of the previous one. Its entry is at (0,15) and its exit at
        // (31,15) from its origin.
        TestHost host = new TestHost().start();
        RaidChunk[] chunks = new RaidChunk[types.length];
        for (int i = 0; i < types.length; i++)
        {
            // Each room type needs a RaidChunk named RAIDS_ plus the type's name, or valueOf
            // throws.
            chunks[i] = RaidChunk.valueOf("RAIDS_" + types[i]);
            WorldPoint origin = TestHost.RAID_ORIGIN.dx(32 * i);
            // The first room's side is N and the others E. The last room has '-' as its exit side,
            // since no room follows it.
            host.plugin.getRooms().add(new RoomMarker(types[i], origin, origin.dy(15), origin.dx(31).dy(15), i == 0 ? 'N' : 'E', i + 1 < types.length ? 'E' : '-'));
        }
        host.enterRaid(chunks);
        return host;
    }

    private static TileItem ground(TestHost host, int id, String name, WorldPoint at)
    {
        TileItem item = new TileItem();
        item.setId(id);
        item.setName(name);
        item.setWorldLocation(at);
        host.client.getGroundItems().add(item);
        return item;
    }

    private static void hold(TestHost host, int id, String name, int quantity)
    {
        host.client.getInventory().add(new Item(id, name, quantity));
    }

    /** Ticks once and tells whether the task stopped at a hidden name (a NullPointerException the plugin reported). */
    private static boolean tickStopsAtHiddenName(TestHost host, String task)
    {
        // Only lines logged during this tick count, so earlier errors cannot make the check pass.
        int from = Log.getLines().size();
        host.tick();
        return Log.getLines().subList(from, Log.getLines().size()).stream()
                .anyMatch(line -> line.startsWith("ERROR " + task + ": java.lang.NullPointerException"));
    }

    private static List<String> actions(TestHost host, String kind)
    {
        return host.client.getActionLog().stream().filter(line -> line.contains(kind)).toList();
    }

    @Test
    void eatsBelowHalfHitpointsUpToTheHiddenFoodName() throws Exception
    {
        TestHost host = raid(RoomType.TEKTON);
        // Half of 99 is 49.5: at 50 hitpoints the food lookup is not reached, at 49 it is.
        host.client.getRealLevels().put(Skill.HITPOINTS, 99);
        host.client.getBoostedLevels().put(Skill.HITPOINTS, 50);
        hold(host, 385, "Shark", 1);
        assertFalse(tickStopsAtHiddenName(host, "Eating food"));

        host.client.getBoostedLevels().put(Skill.HITPOINTS, 49);
        assertTrue(tickStopsAtHiddenName(host, "Eating food"));
        // The food is still held, because the task stops before eating.
        assertEquals(1, host.client.getInventory().size());
    }

    @Test
    void eatingThresholdFollowsTheRoom() throws Exception
    {
        TestHost vespula = raid(RoomType.VESPULA);
        vespula.client.getRealLevels().put(Skill.HITPOINTS, 99);
        vespula.client.getBoostedLevels().put(Skill.HITPOINTS, 10);
        hold(vespula, 385, "Shark", 1);
        // In Vespula even 10 of 99 hitpoints does not reach the food lookup.
        assertFalse(tickStopsAtHiddenName(vespula, "Eating food"));

        // In Vasa the threshold hangs on an NPC's hidden name, read before the hitpoints.
        TestHost vasa = raid(RoomType.VASA);
        vasa.client.getRealLevels().put(Skill.HITPOINTS, 99);
        vasa.client.getBoostedLevels().put(Skill.HITPOINTS, 99);
        // Without an NPC in the room, full hitpoints in Vasa do not stop the task.
        assertFalse(tickStopsAtHiddenName(vasa, "Eating food"));
        NPC npc = new NPC();
        npc.setName("Npc");
        npc.setWorldLocation(IN_ROOM);
        vasa.client.getNpcs().add(npc);
        assertTrue(tickStopsAtHiddenName(vasa, "Eating food"));
    }

    @Test
    void drinksAnOverloadOnlyWithACountedRoomAhead() throws Exception
    {
        // The player is in the first room. Tekton ahead leads to the overload lookup; Vasa ahead
        // does not.
        TestHost ahead = raid(RoomType.VASA, RoomType.TEKTON);
        hold(ahead, 20996, "Potion", 1);
        assertTrue(tickStopsAtHiddenName(ahead, "Drink Overload"));

        TestHost behind = raid(RoomType.TEKTON, RoomType.VASA);
        hold(behind, 20996, "Potion", 1);
        assertFalse(tickStopsAtHiddenName(behind, "Drink Overload"));
    }

    @Test
    void drinksAnOverloadOnTheBottomFloorOnceNorthOfAnObjectWithAHiddenName() throws Exception
    {
        TestHost host = raid(RoomType.TEKTON);
        // The player is 10 tiles north of the object on plane 0. Only at level value 4, not 3,
        // does this lead to drinking.
        host.client.getLocalPlayer().setWorldLocation(new WorldPoint(3232, 5740, 0));
        host.client.setPlane(0);
        TileObject object = new TileObject();
        object.setName("Object");
        object.setWorldLocation(new WorldPoint(3232, 5730, 0));
        host.client.getTileObjects().add(object);
        host.client.getVarbits().put(5425, 3);
        assertFalse(tickStopsAtHiddenName(host, "Drink Overload"));

        host.client.getVarbits().put(5425, 4);
        assertTrue(tickStopsAtHiddenName(host, "Drink Overload"));
    }

    @Test
    void drinksStaminaBelowItsRunEnergyThresholds() throws Exception
    {
        TestHost host = raid(RoomType.TEKTON);
        hold(host, 12625, "Stamina potion(4)", 1);
        // One tick first lets the plugin set up the raid before the task runs directly.
        host.tick();
        DrinkStaminaTask task = new DrinkStaminaTask(host.plugin);
        host.client.setRunEnergy(30);
        // Without a stamina boost the task acts below 30 energy; with one, only below 10. true
        // means the energy was low enough, not that a potion was drunk.
        assertFalse(task.run());
        host.client.setRunEnergy(29);
        assertTrue(task.run());
        host.client.setStaminaBoosted(true);
        assertFalse(task.run());
        host.client.setRunEnergy(9);
        assertTrue(task.run());
        // The potion's name and action are hidden: none is found, none drunk.
        assertEquals(1, host.client.getInventory().size());
        assertEquals(List.of(), actions(host, "Stamina"));
    }

    @Test
    void restoresPrayerAtFivePointsUpToTheHiddenPotionName() throws Exception
    {
        TestHost host = raid(RoomType.TEKTON);
        hold(host, 2434, "Potion", 1);
        // Prayer is restored at 5 points or fewer, not at 6.
        host.client.getBoostedLevels().put(Skill.PRAYER, 6);
        assertFalse(tickStopsAtHiddenName(host, "Restoring prayer"));
        host.client.getBoostedLevels().put(Skill.PRAYER, 5);
        assertTrue(tickStopsAtHiddenName(host, "Restoring prayer"));

        TestHost vespula = raid(RoomType.VESPULA);
        hold(vespula, 2434, "Potion", 1);
        vespula.client.getBoostedLevels().put(Skill.PRAYER, 0);
        // In Vespula, with varbit 5417 at 1, no restore happens even at 0 prayer. It does once
        // 5417 is back to 0.
        vespula.client.getVarbits().put(5417, 1);
        assertFalse(tickStopsAtHiddenName(vespula, "Restoring prayer"));
        vespula.client.getVarbits().put(5417, 0);
        assertTrue(tickStopsAtHiddenName(vespula, "Restoring prayer"));
    }

    @Test
    void dropsSpareItemsOnceTheRaidHasStarted() throws Exception
    {
        TestHost host = raid(RoomType.TEKTON);
        hold(host, 229, "Vial", 1);
        // While varbit 5425 is still 0, nothing is dropped.
        host.tick();
        assertEquals(List.of(), actions(host, "Drop"));

        host.client.getVarbits().put(5425, 1);
        host.tick();
        assertEquals(List.of("Item Vial#229: Drop"), actions(host, "Drop"));
        assertEquals(List.of(), host.client.getInventory());
    }

    @Test
    void keepsWhatTheIceDemonStillNeeds() throws Exception
    {
        TestHost host = raid(RoomType.ICE_DEMON);
        host.client.getVarbits().put(5425, 1);
        host.client.getRealLevels().put(Skill.WOODCUTTING, 95);
        // Woodcutting 95 gives 54 + (100 - 95) / 5 = 55 to hand in. Until then the tinderbox and
        // axe are kept, and only the grubs go.
        hold(host, 590, "Tinderbox", 1);
        hold(host, 1351, "Axe", 1);
        hold(host, 20799, "Kindling", 55);
        hold(host, 20885, "Grubs", 1);
        // Two ticks per step: the handed-in count and the drop are seen on separate ticks.
        host.tick();
        host.tick();
        assertEquals(List.of("Item Grubs#20885: Drop"), actions(host, "Drop"));

        // 54 + (100 - 95) / 5 = 55 handed in: the tools go.
        host.client.getInventory().removeIf(item -> item.getId() == 20799);
        host.tick();
        host.tick();
        assertEquals(55, host.plugin.getGatheredCount());
        assertEquals(List.of("Item Grubs#20885: Drop", "Item Tinderbox#590: Drop", "Item Axe#1351: Drop"), actions(host, "Drop"));
    }

    @Test
    void takesAnOverloadLyingInTheRoom() throws Exception
    {
        TestHost host = raid(RoomType.TEKTON);
        ground(host, 20996, "Overload", IN_ROOM);
        host.tick();
        List<String> taken = actions(host, "Ground item");
        assertEquals(1, taken.size());
        assertTrue(taken.get(0).startsWith("Ground item Overload#20996 @ (3220,5364,3): "));
    }

    @Test
    void overloadPickupSkipsOtherRoomsAndHeldOnesAndMakesRoomWhenFull() throws Exception
    {
        TestHost host = raid(RoomType.TEKTON, RoomType.VASA);
        // At origin plus (40,20) the overload lies in the second room, so it is not taken.
        TileItem overload = ground(host, 20996, "Overload", TestHost.RAID_ORIGIN.dx(40).dy(20));
        host.tick();
        overload.setWorldLocation(IN_ROOM);
        // Once in the room, it is still skipped while one is already held.
        hold(host, 20996, "Overload", 1);
        host.tick();
        assertEquals(List.of(), actions(host, "Ground item"));

        host.client.getInventory().clear();
        // This fills the inventory with 20 sharks and 8 vials. To make room for the overload, a
        // shark is dropped.
        for (int i = 0; i < Client.INVENTORY_SIZE; i++)
        {
            hold(host, i < 20 ? 385 : 229, i < 20 ? "Shark" : "Vial", 1);
        }
        host.tick();
        assertEquals(List.of("Item Shark#385: Drop"), actions(host, "Drop"));
    }

    @Test
    void picksUpEnhanceOnlyInARaidWithVespula() throws Exception
    {
        TestHost host = raid(RoomType.VESPULA);
        ground(host, 20972, "Enhance", IN_ROOM);
        host.tick();
        List<String> taken = actions(host, "Ground item");
        assertEquals(1, taken.size());
        assertTrue(taken.get(0).startsWith("Ground item Enhance#20972 @ (3220,5364,3): "));

        // Carrying anything, the check for an enhance already held reads a hidden name.
        hold(host, 385, "Shark", 1);
        assertTrue(tickStopsAtHiddenName(host, "Pickup enhance"));

        TestHost without = raid(RoomType.TEKTON);
        ground(without, 20972, "Enhance", IN_ROOM);
        // Without Vespula in the raid, an enhance on the ground is left where it is.
        without.tick();
        assertEquals(List.of(), actions(without, "Ground item"));
    }

    @Test
    void theRoomPickupsAndPrayerRestoreWaitForACurrentRoom() throws Exception
    {
        // Paused from the start, the plugin never sets a current room
        TestHost host = raid(RoomType.VESPULA);
        host.config("pause", true);
        ground(host, 20972, "Enhance", IN_ROOM);
        ground(host, 20996, "Overload", IN_ROOM);
        ground(host, 6685, "Brew", IN_ROOM);
        host.client.getBoostedLevels().put(Skill.PRAYER, 5);
        int from = Log.getLines().size();
        host.tick();
        // None of these tasks reaches its name lookup while no current room is set.
        assertEquals(List.of(), Log.getLines().subList(from, Log.getLines().size()).stream()
                .filter(line -> line.matches("ERROR (Pickup enhance|Manage Overloads|Pickup Dropped Brew|Restoring prayer):.*")).toList());
        assertEquals(List.of(), actions(host, "Ground item"));
    }

    @Test
    void picksUpSeedsInTheRoomUntilTheBottomFloor() throws Exception
    {
        TestHost host = raid(RoomType.TEKTON);
        ground(host, 20909, "Seeds", IN_ROOM);
        host.tick();
        List<String> taken = actions(host, "Ground item");
        assertEquals(1, taken.size());
        assertTrue(taken.get(0).startsWith("Ground item Seeds#20909 @ (3220,5364,3): "));

        // Holding six seeds it stops; holding fewer, it counts seeds by a hidden name.
        hold(host, 20909, "Seeds", 6);
        assertFalse(tickStopsAtHiddenName(host, "Pick Seeds"));
        // The seeds are the only item held, so get(0) is their stack.
        host.client.getInventory().get(0).setQuantity(5);
        assertTrue(tickStopsAtHiddenName(host, "Pick Seeds"));

        // On the bottom floor (level value 4), seeds are no longer picked, so the count of pickups
        // stays 1.
        host.client.getVarbits().put(5425, 4);
        assertFalse(tickStopsAtHiddenName(host, "Pick Seeds"));
        assertEquals(1, actions(host, "Ground item").size());
    }

    @Test
    void picksUpBrewsInTheRoomUpToTheHiddenBrewName() throws Exception
    {
        TestHost host = raid(RoomType.TEKTON);
        ground(host, 6685, "Brew", IN_ROOM);
        assertTrue(tickStopsAtHiddenName(host, "Pickup Dropped Brew"));

        host.config("pickupBrews", false);
        // Turning pickupBrews off keeps the task from reaching the brew name.
        assertFalse(tickStopsAtHiddenName(host, "Pickup Dropped Brew"));
    }

    @Test
    void brewPickupWaitsForSuppliesAFullInventoryAndTheThievingRoom() throws Exception
    {
        TestHost host = raid(RoomType.TEKTON);
        ground(host, 6685, "Brew", IN_ROOM);
        // Supplies 6573 lie one tile east, and while they are there the brew waits.
        TileItem supplies = ground(host, 6573, "Supplies", IN_ROOM.dx(1));
        assertFalse(tickStopsAtHiddenName(host, "Pickup Dropped Brew"));
        host.client.getGroundItems().remove(supplies);
        // A full inventory of vials also keeps the brew on the ground.
        for (int i = 0; i < Client.INVENTORY_SIZE; i++)
        {
            hold(host, 229, "Vial", 1);
        }
        assertFalse(tickStopsAtHiddenName(host, "Pickup Dropped Brew"));

        // 30 + (100 - 90) / 10 = 31 to hand in before the brews.
        TestHost thieving = raid(RoomType.THIEVING);
        thieving.client.getRealLevels().put(Skill.THIEVING, 90);
        ground(thieving, 6685, "Brew", IN_ROOM);
        // With nothing handed in yet in the thieving room, the brew is not picked up.
        assertFalse(tickStopsAtHiddenName(thieving, "Pickup Dropped Brew"));
    }

    @Test
    void testTaskLogsTheRouteAndLetsLowerTasksRun() throws Exception
    {
        TestHost host = raid(RoomType.TEKTON, RoomType.VASA);
        // Run energy 80 lets the run task act in the same tick. This shows the test task does not
        // use up the tick.
        host.client.setRunEnergy(80);
        int from = Log.getLines().size();
        host.tick();
        // Each room box is 32x32, Vasa 32 tiles east of Tekton. The player starts at the first
        // origin plus (16,16).
        assertEquals(List.of(
                "ERROR Room: TEKTON | (3200,5344,3 | width/height: 32/32)",
                "ERROR Room: VASA | (3232,5344,3 | width/height: 32/32)",
                "ERROR Player pos: (3216,5360,3)"),
                Log.getLines().subList(from, Log.getLines().size()).stream()
                        .filter(line -> line.startsWith("ERROR Room") || line.startsWith("ERROR Player pos")).toList());
        assertTrue(host.client.getActionLog().contains("Run: on"));
    }
}
