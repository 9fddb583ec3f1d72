/*
 * Runs the Ice Demon task with owned gear and woodcutting at 50. One test checks the gear the task
 * wears in the room and that nothing is wielded in an EMPTY room. The other counts what is handed
 * in: an item of id 20799 that is in the inventory for a tick and then gone adds its quantity to
 * the plugin's gathered count. Once that count reaches the amount owed for the woodcutting level,
 * the task walks on.
 */
package squire.chambers.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.squire.client.util.Log;
import gg.squire.cox.TestHost;
import java.util.List;
import net.runelite.api.Item;
import net.runelite.api.Prayer;
import net.runelite.api.Skill;
import org.junit.jupiter.api.Test;

class IceDemonTaskTest
{
    private static TestHost iceDemonRoom(RoomType type) throws Exception
    {
        TestHost host = EquipmentLoadoutsTest.ownedGear();
        host.enterRoom(type);
        host.client.getRealLevels().put(Skill.WOODCUTTING, 50);
        host.client.getActivePrayers().add(Prayer.PROTECT_FROM_MELEE);
        return host;
    }

    private static String lastLog()
    {
        return Log.getLines().get(Log.getLines().size() - 1);
    }

    @Test
    void wearsMagicGearWithPrayersOffThenStopsAtTheHiddenSupplyName() throws Exception
    {
        TestHost host = iceDemonRoom(RoomType.ICE_DEMON);
        host.tick();
        // Magic gear goes on after the prayer: the staff, as the only magic weapon, then the
        // shield.
        assertEquals(List.of("Prayer PROTECT_FROM_MELEE: off", "Item Item 9006#9006: Wield", "Item Item 9007#9007: Wield"), host.client.getActionLog());
        assertTrue(lastLog().startsWith("ERROR Ice Demon: java.lang.NullPointerException"));

        TestHost elsewhere = iceDemonRoom(RoomType.EMPTY);
        elsewhere.tick();
        // In an EMPTY room the staff is never wielded.
        assertTrue(elsewhere.client.getActionLog().stream().noneMatch(line -> line.contains("#9006")));
    }

    @Test
    void walksOnOnceTheAmountForItsWoodcuttingLevelIsHandedIn() throws Exception
    {
        TestHost host = iceDemonRoom(RoomType.ICE_DEMON);
        host.tick();
        Item item = new Item(20799, "Item", 63);
        host.client.getInventory().add(item);
        host.tick();
        // Holding 63 for a tick and then losing them counts as handing in 63.
        host.client.getInventory().remove(item);
        host.client.getActionLog().clear();
        Log.getLines().clear();
        // 54 - 63 handed in + (100 - 50) / 5 = 1 still to bring: it fetches supplies and meets the hidden name
        host.tick();
        assertEquals(63, host.plugin.getGatheredCount());
        assertEquals(List.of(), host.client.getActionLog());
        assertTrue(lastLog().startsWith("ERROR Ice Demon: java.lang.NullPointerException"));

        item.setQuantity(1);
        host.client.getInventory().add(item);
        host.tick();
        host.client.getInventory().remove(item);
        // One more handed in makes 64, which meets the 54 + (100 - 50) / 5 = 64 owed, so the task
        // walks on.
        host.tick();
        assertEquals(64, host.plugin.getGatheredCount());
        assertEquals(List.of("Walk: (3232,5359,3)"), host.client.getActionLog());
    }
}
