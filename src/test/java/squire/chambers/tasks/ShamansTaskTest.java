package squire.chambers.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.squire.client.util.Log;
import gg.squire.cox.TestHost;
import java.util.List;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import org.junit.jupiter.api.Test;

class ShamansTaskTest
{
    @Test
    void holdsTheTickInItsRoomWithPrayersOffUntilAnNpcMeetsTheHiddenName() throws Exception
    {
        TestHost host = new TestHost().start();
        host.enterRoom(RoomType.SHAMANS);
        // In its room the task first turns active prayers off, before looking at any NPC.
        host.client.getActivePrayers().add(Prayer.PROTECT_FROM_MELEE);
        host.tick();
        assertEquals(List.of("Prayer PROTECT_FROM_MELEE: off"), host.client.getActionLog());

        NPC npc = new NPC();
        npc.setName("Npc");
        // The NPC stands inside the room, so the task compares its name with a hidden one and
        // stops. The plugin reports it as an error.
        npc.setWorldLocation(TestHost.RAID_ORIGIN.dx(16).dy(18));
        host.client.getNpcs().add(npc);
        host.tick();
        assertTrue(Log.getLines().get(Log.getLines().size() - 1).startsWith("ERROR Shamans: java.lang.NullPointerException"));
    }
}
