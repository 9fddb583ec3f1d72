/*
 * Exercises the raid layout built from template chunks. After entering the raid and one tick, the
 * plugin holds a layout whose slots map to chunks and room types, along with a scouter summary and
 * an empty route. A cooldown varbit event and then leaving the raid reset this state. The other
 * tests build a layout directly to check slot positions and the player's slot lookup, and call the
 * static rotation that fills unknown combat rooms.
 */
package squire.chambers.tasks;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.squire.client.util.Log;
import gg.squire.cox.TestHost;
import java.util.Arrays;
import java.util.List;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.VarbitChanged;
import net.runelite.client.eventbus.EventBus;
import org.junit.jupiter.api.Test;

class RaidLayoutTest
{
    @Test
    void entersTheRaidWithTheRoomsOfTheTemplateChunksAndLeavesIt() throws Exception
    {
        TestHost host = new TestHost().start();
        host.enterRaid(RaidChunk.RAIDS_START, RaidChunk.RAIDS_TEKTON, RaidChunk.RAIDS_CRABS, RaidChunk.RAIDS_EMPTY, RaidChunk.RAIDS_SCAVENGERS2);
        // The log size is taken before the tick so the later search only looks at lines from this
        // tick.
        int logged = Log.getLines().size();
        host.tick();

        RaidLayout layout = host.plugin.getRaidLayout();
        assertEquals(RaidChunk.RAIDS_TEKTON, layout.getChunk(1));
        // The empty chunk gives a null room, and slot 5, past the five chunks given, is null too.
        assertEquals(Arrays.asList(RoomType.START, RoomType.TEKTON, RoomType.CRABS, null, RoomType.SCAVENGERS, null),
                Arrays.asList(layout.getRooms()).subList(0, 6));
        LayoutBuilder cells = RaidScouter.describe(layout);
        // Cells skip the null slot 3, so their indices run 0, 1, 2, 4 and the string has one
        // letter per cell.
        assertEquals(List.of(0, 1, 2, 4), cells.getCells().stream().map(LayoutCell::getIndex).toList());
        assertEquals("SCPR", cells.buildString());
        // The known layouts are hidden: applying them stops, is reported, and no route is made.
        assertNull(layout.getDefinition());
        assertTrue(host.plugin.getRooms().isEmpty());
        assertTrue(Log.getLines().stream().skip(logged).anyMatch(l -> l.startsWith("ERROR Raid layout: java.lang.NullPointerException")));

        host.injector.getInstance(EventBus.class).post(new VarbitChanged(5418, 1));
        // The first positive value on varbit 5418 starts the cooldown at 25 ticks.
        assertEquals(25, host.plugin.getCooldownTimer().getTicksRemaining());
        host.client.getVarbits().put(5432, 0);
        host.tick();
        assertFalse(host.plugin.isInRaid());
        assertNull(host.plugin.getRaidLayout());
        // Leaving the raid sets the timer back to -1, the value a fresh timer reports.
        assertEquals(-1, host.plugin.getCooldownTimer().getTicksRemaining());
    }

    @Test
    void slotsLieOnTheGridAroundTheOriginSlot() throws Exception
    {
        TestHost host = new TestHost();
        RaidLayout layout = new RaidLayout(new WorldPoint(3232, 5312, 3), 5);
        layout.setRoom(RoomType.START, 0);
        layout.setRoom(RoomType.END, 14);
        // From origin (3232,5312,3), slot 0 lies 32 west and 32 north on plane 3, while slot 14
        // lies 32 east on plane 2.
        assertEquals(new WorldPoint(3200, 5344, 3), layout.getPoints()[0]);
        assertEquals(new WorldPoint(3264, 5312, 2), layout.getPoints()[14]);

        Player player = new Player();
        host.client.setLocalPlayer(player);
        player.setWorldLocation(new WorldPoint(3295, 5343, 2));
        // A slot spans 32 by 32 tiles from its point: (3295,5343) is the far corner of slot 14
        // (3264+31, 5312+31), and y 5375 is slot 0's last row (5344+31), so y 5376 finds no slot
        // and gives -1.
        assertEquals(14, layout.findLocalIndex());
        player.setWorldLocation(new WorldPoint(3200, 5375, 3));
        assertEquals(0, layout.findLocalIndex());
        player.setWorldLocation(new WorldPoint(3200, 5376, 3));
        assertEquals(-1, layout.findLocalIndex());
    }

    @Test
    void unknownCombatRoomsAreFilledFromTheOneOrderTheKnownOnesFit()
    {
        RoomType[] rooms = {RoomType.TEKTON, RoomType.VASA, RoomType.UNKNOWN_COMBAT};
        // Tekton then Vasa fit one known order whose third room is Guardians, so the unknown slot
        // is overwritten in place and true is returned.
        assertTrue(RoomLayouts.rotateToLayout(rooms));
        assertArrayEquals(new RoomType[] {RoomType.TEKTON, RoomType.VASA, RoomType.GUARDIANS}, rooms);

        RoomType[] noOrder = {RoomType.TEKTON, RoomType.SHAMANS, RoomType.UNKNOWN_COMBAT};
        // Tekton then Shamans fits no order, so false is returned and the array is left unchanged;
        // a two-room array also returns false.
        assertFalse(RoomLayouts.rotateToLayout(noOrder));
        assertEquals(RoomType.UNKNOWN_COMBAT, noOrder[2]);
        assertFalse(RoomLayouts.rotateToLayout(new RoomType[] {RoomType.TEKTON, RoomType.UNKNOWN_COMBAT}));
    }
}
