package squire.chambers.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.squire.client.util.Log;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.TestHost;
import java.util.List;
import net.runelite.api.Client;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.TileItem;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.config.ConfigManager;
import org.junit.jupiter.api.Test;

/** The prep room's chain of steps (second floor, farming room) and the scavengers room on that floor. */
class PrepTasksTest
{
    /** The prep room, one floor below TestHost's rooms; the next room lies east of it. */
    static final WorldPoint ORIGIN = TestHost.RAID_ORIGIN.dz(-1);
    /**
     * The walk-on target, 32 tiles east and 15 north of the prep room's corner.
     */
    static final WorldPoint NEXT_ROOM_ENTRY = ORIGIN.dx(32).dy(15);
    /**
     * Where the farming steps walk when the rack is not in sight.
     */
    static final WorldPoint ROOM_CENTRE = ORIGIN.dx(15).dy(15);

    static final int RAKE = 5341;
    static final int DIBBER = 5343;
    static final int TOOL = 17336;
    static final int SEED = 20909;
    static final int RACK = 29771;
    static final int PATCH = 29765;

    /** Puts the player into the middle of a second-floor room of the given type. */
    static Player enterRoom(TestHost host, RoomType type)
    {
        // The player stands at (16,16), one tile past ROOM_CENTRE, on plane 2.
        Player player = host.enterRaid(RaidChunk.RAIDS_FARMING);
        host.client.setPlane(2);
        player.setWorldLocation(ORIGIN.dx(16).dy(16));
        WorldPoint next = ORIGIN.dx(32);
        host.plugin.getRooms().add(new RoomMarker(type, ORIGIN, ORIGIN.dx(15), ORIGIN.dx(31).dy(15), 'N', 'E'));
        // The END room starts 32 tiles east; its second point, next.dy(15), equals
        // NEXT_ROOM_ENTRY.
        host.plugin.getRooms().add(new RoomMarker(RoomType.END, next, next.dy(15), new WorldPoint(0, 0, 0), 'E', '-'));
        return player;
    }

    static void carry(TestHost host, int id, int quantity)
    {
        // Each call adds a new stack named "Item <id>", the name the action log shows.
        host.client.getInventory().add(new Item(id, "Item " + id, quantity));
    }

    static TileObject place(TestHost host, int id, WorldPoint at)
    {
        TileObject object = new TileObject();
        object.setId(id);
        object.setName("Object " + id);
        object.setWorldLocation(at);
        host.client.getTileObjects().add(object);
        return object;
    }

    /** A prep task of the plugin's, to read the supply rules it rests on. */
    static SquireSupplyTask supplyTask(TestHost host)
    {
        // PrepGetVials is used only for the supply counts it inherits.
        return new PrepGetVials(host.plugin, host.injector.getInstance(ConfigManager.class).getConfig(SquireChambersConfig.class), host.client);
    }

    @Test
    void gettingToolsGoesToTheRackAndTakesFromIt() throws Exception
    {
        TestHost host = new TestHost().start();
        enterRoom(host, RoomType.FARMING);
        host.tick();
        assertEquals(List.of("Walk: " + ROOM_CENTRE), host.client.getActionLog());

        // The rack in sight: it takes from it (the action's name is hidden, so it is blank).
        place(host, RACK, ORIGIN.dx(10).dy(10));
        host.tick();
        // Index 1: this tick's action follows the walk logged on the first tick.
        assertEquals("Object Object 29771#29771 @ " + ORIGIN.dx(10).dy(10) + ": ", host.client.getActionLog().get(1));
    }

    @Test
    void gettingSeedsWalksOnWithTheRakeAndDropsItOnceEnoughSeedsAreHeld() throws Exception
    {
        TestHost host = new TestHost().start();
        enterRoom(host, RoomType.FARMING);
        carry(host, RAKE, 1);
        carry(host, SEED, 5);
        host.tick();
        assertEquals(List.of("Walk: " + NEXT_ROOM_ENTRY), host.client.getActionLog());

        // More than five seeds: the rake goes, and the next step (getting tools) takes the tick.
        host.client.getActionLog().clear();
        // Index 1 is the seed stack, carried after the rake.
        host.client.getInventory().get(1).setQuantity(6);
        host.tick();
        assertEquals(List.of("Item Item 5341#5341: Drop", "Walk: " + ROOM_CENTRE), host.client.getActionLog());
    }

    @Test
    void farmingPlantsASeedOnceTheToolsAreHeld() throws Exception
    {
        TestHost host = new TestHost().start();
        enterRoom(host, RoomType.FARMING);
        carry(host, DIBBER, 1);
        carry(host, TOOL, 1);
        carry(host, SEED, 6);
        TileObject patch = place(host, PATCH, ORIGIN.dx(20).dy(10));
        host.tick();
        assertEquals(List.of("Item Item 20909#20909: Use -> Object Object 29765#29765 @ " + patch.getWorldLocation()),
                host.client.getActionLog());
    }

    @Test
    void gettingVialsDropsTheVialsThatLeaveTooFewFreeSlots() throws Exception
    {
        TestHost host = new TestHost().start();
        enterRoom(host, RoomType.FARMING);
        // Twenty-six single stacks; one tick drops only one of them, leaving 25.
        for (int i = 0; i < 26; i++)
        {
            carry(host, 20800, 1);
        }
        host.tick();
        assertEquals(List.of("Item Item 20800#20800: Drop"), host.client.getActionLog());
        assertEquals(25, host.client.getInventory().size());
    }

    @Test
    void theLaterStepsStopAtTheHiddenSupplyName() throws Exception
    {
        TestHost host = new TestHost().start();
        enterRoom(host, RoomType.FARMING);
        carry(host, DIBBER, 1);
        carry(host, TOOL, 1);
        carry(host, 20801, 1);
        place(host, PATCH, ORIGIN.dx(20).dy(10));
        int logged = Log.getLines().size();
        host.tick();
        // Each task logs its own error in the same tick, so one failing does not keep the others
        // from running.
        for (String task : List.of("Prep Get Vials", "Prep Make Pots", "Prep Pick Herbs", "Prep Dropping Tools", "Prep Withdraw Olm Gear"))
        {
            List<String> errors = LobbyTasksTest.errorsOf(task, logged);
            assertEquals(1, errors.size(), task + " " + errors);
            assertTrue(errors.get(0).contains("NullPointerException"), errors.get(0));
        }
        assertEquals(List.of(), host.client.getActionLog());

        // Holding herbs already, picking herbs hands on before it counts the supplies.
        carry(host, 20908, 1);
        logged = Log.getLines().size();
        host.tick();
        assertEquals(List.of(), LobbyTasksTest.errorsOf("Prep Pick Herbs", logged));
    }

    @Test
    void freeSlotsLeaveRoomForTheOlmGearNotWorn() throws Exception
    {
        TestHost host = EquipmentLoadoutsTest.ownedGear();
        SquireSupplyTask task = supplyTask(host);
        // Worn: the sword. Carried: the Olm gear's axe (melee's best weapon), crossbow (ranged), staff
        // (magic) and shield (in each setup): four slots go to gear not worn.
        assertEquals(Client.INVENTORY_SIZE - 4 - 1 - 2, task.getFreeSlots());
        // Available slots hold back three of the free ones: 18 here.
        assertEquals(task.getFreeSlots() - 3, task.getAvailableSlots());

        Item axe = host.client.getInventory().stream().filter(i -> i.getId() == EquipmentLoadoutsTest.AXE).findFirst().orElseThrow();
        host.client.getInventory().remove(axe);
        // Clearing the equipment takes the sword off; the axe then goes into the weapon slot.
        host.client.getEquipment().clear();
        axe.setSlot(EquipmentInventorySlot.WEAPON.getSlotIdx());
        host.client.getEquipment().add(axe);
        // The worn axe no longer takes a slot: 28 - 3 - 1 - 2 = 22.
        assertEquals(Client.INVENTORY_SIZE - 3 - 1 - 2, task.getFreeSlots());
    }

    @Test
    void suppliesAreCountedByIdAndTheHiddenNamesCountAllOrNothing() throws Exception
    {
        TestHost host = new TestHost().start();
        SquireSupplyTask task = supplyTask(host);
        carry(host, 20908, 2);
        carry(host, 20907, 1);
        carry(host, 20907, 1);
        carry(host, 20801, 1);
        assertEquals(3, task.countReservedItems());
        assertEquals(1, task.countItemsOfTypeD());
        // The first supply name is hidden as "", which every item's name starts with.
        assertEquals(4, task.countPrefixItemsOne());
        // The second is hidden as null: counting it, and so all supplies, stops there.
        assertThrows(NullPointerException.class, task::countAllSupplies);

        host.client.getInventory().clear();
        // With nothing carried no name is compared, so the null name cannot throw and the total is
        // 0.
        assertEquals(0, task.countAllSupplies());
    }

    @Test
    void scavengersOnTheSecondFloorGatherTheirDropsThenWalkOn() throws Exception
    {
        TestHost host = new TestHost().start();
        Player player = enterRoom(host, RoomType.SCAVENGERS);

        // No scavenger (its name is hidden) and nothing dropped: it waits near the room's centre.
        host.tick();
        assertEquals(List.of(), host.client.getActionLog());
        // Two tiles from the corner is too far from the centre, so it walks back to (16,16).
        player.setWorldLocation(ORIGIN.dx(2).dy(2));
        host.tick();
        assertEquals(List.of("Walk: " + ORIGIN.dx(16).dy(16)), host.client.getActionLog());

        // A drop in the room is picked up (its action name is hidden).
        TileItem drop = new TileItem();
        drop.setId(20911);
        drop.setName("Drop");
        drop.setWorldLocation(ORIGIN.dx(4).dy(4));
        host.client.getGroundItems().add(drop);
        host.tick();
        // The action reads "null", the hidden name.
        assertEquals("Ground item Drop#20911 @ " + drop.getWorldLocation() + ": null", host.client.getActionLog().get(1));

        // A scavenger's name is hidden, so none is ever attacked.
        NPC scavenger = new NPC();
        scavenger.setName("Scavenger");
        scavenger.setWorldLocation(ORIGIN.dx(3).dy(3));
        host.client.getNpcs().add(scavenger);
        host.client.getGroundItems().clear();
        host.client.getActionLog().clear();
        // Back at the centre, with the drop gone and the scavenger never attacked, nothing is left
        // to do.
        player.setWorldLocation(ORIGIN.dx(16).dy(16));
        host.tick();
        assertEquals(List.of(), host.client.getActionLog());

        // Enough gathered: it walks on into the next room.
        carry(host, 20911, 16);
        carry(host, 20910, 4);
        host.tick();
        assertEquals(List.of("Walk: " + NEXT_ROOM_ENTRY), host.client.getActionLog());
    }
}
