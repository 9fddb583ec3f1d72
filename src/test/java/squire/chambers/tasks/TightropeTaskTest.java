package squire.chambers.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.squire.cox.TestHost;
import java.util.List;
import net.runelite.api.Prayer;
import net.runelite.api.TileObject;
import org.junit.jupiter.api.Test;

class TightropeTaskTest
{
    private static TestHost tightropeRoom(RoomType type) throws Exception
    {
        // Starts from EquipmentLoadoutsTest's owned gear, which supplies items 9005 and 9007 to
        // wield here.
        TestHost host = EquipmentLoadoutsTest.ownedGear();
        host.enterRoom(type);
        host.client.getActivePrayers().add(Prayer.PROTECT_FROM_MAGIC);
        return host;
    }

    @Test
    void wearsRangedGearWithPrayersOffAndWalksOnOnceTheExitIsOpen() throws Exception
    {
        TestHost host = tightropeRoom(RoomType.TIGHTROPE);
        // The exit blocked: the way through is an object of a hidden name, which nothing matches
        host.client.getBlockedTiles().add(TestHost.RAID_ORIGIN.dx(31).dy(15));
        TileObject object = new TileObject();
        object.setName("Object");
        object.setActions(new String[]{"Cross"});
        object.setWorldLocation(TestHost.RAID_ORIGIN.dx(16).dy(20));
        host.client.getTileObjects().add(object);
        host.tick();
        // Prayers go off first, then both items are wielded. Nothing crosses, because the object's
        // name matches nothing.
        assertEquals(List.of("Prayer PROTECT_FROM_MAGIC: off", "Item Item 9005#9005: Wield", "Item Item 9007#9007: Wield"), host.client.getActionLog());

        // With the exit open, the task walks straight to the next room's entry at origin plus
        // (32,15).
        host.client.getBlockedTiles().clear();
        host.client.getActionLog().clear();
        host.tick();
        assertEquals(List.of("Walk: (3232,5359,3)"), host.client.getActionLog());

        // Outside the tightrope room the gear is not wielded.
        TestHost elsewhere = tightropeRoom(RoomType.EMPTY);
        elsewhere.tick();
        assertTrue(elsewhere.client.getActionLog().stream().noneMatch(line -> line.contains("#9005")));
    }
}
