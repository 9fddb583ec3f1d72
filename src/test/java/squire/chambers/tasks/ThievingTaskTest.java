package squire.chambers.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.squire.client.util.Log;
import gg.squire.cox.TestHost;
import java.util.List;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.Skill;
import net.runelite.api.TileObject;
import org.junit.jupiter.api.Test;

class ThievingTaskTest
{
    /**
     * The player is in a room of the given type with thieving 90. Chest 29742 lies 10 tiles east
     * and 10 north of the room origin.
     */
    private static TestHost thievingRoom(RoomType type) throws Exception
    {
        TestHost host = new TestHost().start();
        host.enterRoom(type);
        host.client.getRealLevels().put(Skill.THIEVING, 90);
        TileObject chest = new TileObject();
        chest.setId(29742);
        chest.setName("Chest");
        chest.setWorldLocation(TestHost.RAID_ORIGIN.dx(10).dy(10));
        host.client.getTileObjects().add(chest);
        return host;
    }

    private static void hold(TestHost host, int count)
    {
        // Replaces any held stack of 20885 with one stack of count. A count of 0 leaves none held.
        host.client.getInventory().removeIf(item -> item.getId() == 20885);
        if (count > 0)
        {
            host.client.getInventory().add(new Item(20885, "Item", count));
        }
    }

    @Test
    void takesFromTheObjectInItsRoomWithPrayersOff() throws Exception
    {
        TestHost host = thievingRoom(RoomType.THIEVING);
        host.client.getActivePrayers().add(Prayer.PROTECT_FROM_MAGIC);
        host.tick();
        // Prayers go off before the chest is used. (3210,5354,3) is the origin (3200,5344,3) plus
        // 10 in x and y.
        assertEquals(List.of("Prayer PROTECT_FROM_MAGIC: off", "Object Chest#29742 @ (3210,5354,3): "), host.client.getActionLog());

        // In another room type the chest is never used.
        TestHost elsewhere = thievingRoom(RoomType.FARMING);
        elsewhere.tick();
        assertTrue(elsewhere.client.getActionLog().stream().noneMatch(line -> line.contains("#29742")));
    }

    @Test
    void countsWhatIsHandedInAndWalksOnOnceTheLevelsAmountIsIn() throws Exception
    {
        TestHost host = thievingRoom(RoomType.THIEVING);
        // 30 + (100 - 90) / 10 = 31 to hand in; holding more than 22, it goes to hand them in,
        // whose object has a hidden name: nothing is done.
        hold(host, 23);
        host.tick();
        assertEquals(List.of(), host.client.getActionLog());

        hold(host, 0);
        // When the 23 held items are gone, they are added to the count and the task goes back to
        // the chest.
        host.tick();
        assertEquals(23, host.plugin.getThievingCount());
        assertEquals(List.of("Object Chest#29742 @ (3210,5354,3): "), host.client.getActionLog());

        // Eight more bring the count to 31, the target, so it walks to the next room's entry at
        // origin plus (32,15).
        hold(host, 8);
        host.tick();
        hold(host, 0);
        host.client.getActionLog().clear();
        host.tick();
        assertEquals(31, host.plugin.getThievingCount());
        assertEquals(List.of("Walk: (3232,5359,3)"), host.client.getActionLog());
    }

    @Test
    void stopsAtTheHiddenNameWhenAnNpcIsThere() throws Exception
    {
        TestHost host = thievingRoom(RoomType.THIEVING);
        NPC npc = new NPC();
        npc.setName("Npc");
        // The NPC inside the room leads the task to a hidden-name check before any action.
        npc.setWorldLocation(TestHost.RAID_ORIGIN.dx(5).dy(5));
        host.client.getNpcs().add(npc);
        host.tick();
        assertEquals(List.of(), host.client.getActionLog());
        assertTrue(Log.getLines().get(Log.getLines().size() - 1).startsWith("ERROR Thieving: java.lang.NullPointerException"));
    }
}
