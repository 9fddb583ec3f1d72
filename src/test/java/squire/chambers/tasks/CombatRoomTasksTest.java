/*
 * The shared helpers build a player with owned gear inside one combat room, with prayer at 50 and
 * Protect from Magic on. One tick is then run through actionsOf. The test compares only the
 * actions that tick appended, in order, and reads the newest Log line to see which task logged an
 * error. The per-room tests add NPCs, spec energy or inventory changes between ticks to move a
 * task from one branch to another.
 */
package squire.chambers.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static squire.chambers.tasks.EquipmentLoadoutsTest.AXE;
import static squire.chambers.tasks.EquipmentLoadoutsTest.CROSSBOW;
import static squire.chambers.tasks.EquipmentLoadoutsTest.SHIELD;

import gg.squire.client.util.Log;
import gg.squire.cox.TestHost;
import java.util.List;
import net.runelite.api.EnumComposition;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.Skill;
import org.junit.jupiter.api.Test;

/**
 * Each combat room's task in its room, the player wearing a sword and carrying other gear; with no
 * monster left the room is done and the task walks on to the next room's entry.
 */
class CombatRoomTasksTest
{
    /**
     * (3232, 5359, 3) is RAID_ORIGIN moved 32 east and 15 north. That is the forward point of the
     * EMPTY marker that enterRoom places east of the room.
     */
    static final String WALK_ON = "Walk: (3232,5359,3)";

    static List<String> wield(int... ids)
    {
        // This reproduces the log line for wielding an inventory item named "Item <id>" as
        // ownedGear names them. For AXE it gives "Item Item 9003#9003: Wield".
        return java.util.Arrays.stream(ids).mapToObj(id -> "Item Item " + id + "#" + id + ": Wield").toList();
    }

    static TestHost inRoom(RoomType type) throws Exception
    {
        TestHost host = EquipmentLoadoutsTest.ownedGear();
        host.enterRoom(type);
        host.client.getBoostedLevels().put(Skill.PRAYER, 50);
        // An active prayer with prayer points gives every room's first tick a prayer to switch
        // off, which the expected lists start with.
        host.client.getActivePrayers().add(Prayer.PROTECT_FROM_MAGIC);
        return host;
    }

    static NPC npc(TestHost host, int id, String name, int dx, int dy)
    {
        NPC npc = new NPC();
        npc.setId(id);
        npc.setName(name);
        npc.setWorldLocation(TestHost.RAID_ORIGIN.dx(dx).dy(dy));
        host.client.getNpcs().add(npc);
        return npc;
    }

    static List<String> actionsOf(TestHost host, Runnable step)
    {
        int from = host.client.getActionLog().size();
        step.run();
        // Only the entries appended during step are returned. They are copied so that later ticks,
        // which grow the backing log, cannot change the returned list.
        return List.copyOf(host.client.getActionLog().subList(from, host.client.getActionLog().size()));
    }

    static String lastLog()
    {
        List<String> lines = Log.getLines();
        // This expects at least one Log line; with none, get(-1) throws.
        return lines.get(lines.size() - 1);
    }

    /** With prayers off and melee gear on, the task walks on; with a monster in the room it stops at the hidden name its prayers look for. */
    static void meleeRoomStopsAtTheHiddenMonsterName(RoomType type, String task) throws Exception
    {
        TestHost host = inRoom(type);
        // The order is fixed: prayers go off first, then the axe (the best melee weapon from
        // ownedGear) and the shield are wielded, then the walk.
        List<String> expected = new java.util.ArrayList<>(List.of("Prayer PROTECT_FROM_MAGIC: off"));
        expected.addAll(wield(AXE, SHIELD));
        expected.add(WALK_ON);
        assertEquals(expected, actionsOf(host, host::tick));

        // The NPC at (16, 20) stands inside slot 0, so the room no longer counts as cleared and
        // the tick adds no action.
        npc(host, 7540, task, 16, 20);
        assertEquals(List.of(), actionsOf(host, host::tick));
        assertTrue(lastLog().startsWith("ERROR " + task + ": java.lang.NullPointerException"), lastLog());
    }

    @Test
    void tektonWalksOnFromAClearedRoomAndStopsAtTheHiddenMonsterName() throws Exception
    {
        meleeRoomStopsAtTheHiddenMonsterName(RoomType.TEKTON, "Tekton");
    }

    @Test
    void tektonWieldsTheOwnedSpecialAttackWeaponWhileHalfTheSpecEnergyLasts() throws Exception
    {
        TestHost host = inRoom(RoomType.TEKTON);
        host.client.getEnums().put(906, new EnumComposition(new int[]{EquipmentLoadoutsTest.MAUL}));
        host.client.getInventory().add(new Item(EquipmentLoadoutsTest.MAUL, "Item " + EquipmentLoadoutsTest.MAUL, 1));
        host.client.setSpecEnergy(49);
        // At 49 spec energy, below half, only the normal melee gear goes on.
        assertTrue(actionsOf(host, host::tick).containsAll(wield(AXE, SHIELD)));

        // The two-handed maul takes the worn shield off, so the spec setup stands and is not wielded again
        host.client.setSpecEnergy(50);
        assertTrue(actionsOf(host, host::tick).containsAll(wield(EquipmentLoadoutsTest.MAUL)));
        assertTrue(host.client.getInventory().stream().anyMatch(item -> item.getId() == SHIELD));
        // With the spec setup already worn, the next tick only walks on.
        assertEquals(List.of(WALK_ON), actionsOf(host, host::tick));
    }

    @Test
    void vasaWalksOnFromAClearedRoomAndStopsAtTheHiddenMonsterName() throws Exception
    {
        meleeRoomStopsAtTheHiddenMonsterName(RoomType.VASA, "Vasa");
    }

    @Test
    void vespulaTakesRangedGearAndStopsAtTheHiddenSupplyNameWhileTheInventoryHoldsAnything() throws Exception
    {
        TestHost host = inRoom(RoomType.VESPULA);
        List<String> expected = new java.util.ArrayList<>(List.of("Prayer PROTECT_FROM_MAGIC: off"));
        expected.addAll(wield(CROSSBOW, SHIELD));
        // The inventory still holds the other weapons, so the tick stops after the ranged gear
        // without walking on.
        assertEquals(expected, actionsOf(host, host::tick));
        assertTrue(lastLog().startsWith("ERROR Vespula: java.lang.NullPointerException"), lastLog());

        host.client.getInventory().clear();
        // Once the inventory is empty and no Vespula is present, the same room is treated as done.
        assertEquals(List.of(WALK_ON), actionsOf(host, host::tick));

        npc(host, 7530, "Vespula", 16, 24);
        assertEquals(List.of(), actionsOf(host, host::tick));
        assertTrue(lastLog().startsWith("ERROR Vespula: java.lang.NullPointerException"), lastLog());
    }

    @Test
    void muttadilesPrayAgainstTheSmallOneInMeleeReachElseMissilesAndStopAtTheHiddenSupplyName() throws Exception
    {
        TestHost host = inRoom(RoomType.MUTTADILES);
        NPC small = npc(host, 7562, "Muttadile", 17, 16);
        // The small muttadile stands next to the middle of slot 0, where the player is placed. The
        // large one is size 4 and further off.
        npc(host, 7563, "Muttadile", 8, 8).setSize(4);
        List<String> actions = actionsOf(host, host::tick);
        // The prayer swap comes before any gear change on the tick.
        assertEquals(List.of("Prayer PROTECT_FROM_MAGIC: off", "Prayer PROTECT_FROM_MELEE: on"), actions.subList(0, 2));
        assertTrue(actions.containsAll(wield(CROSSBOW, SHIELD)), actions.toString());
        assertTrue(lastLog().startsWith("ERROR Muttadiles: java.lang.NullPointerException"), lastLog());

        small.setWorldLocation(TestHost.RAID_ORIGIN.dx(24).dy(24));
        // Moved to (24, 24), the small muttadile is out of melee reach, so melee protection gives
        // way to missiles.
        assertEquals(List.of("Prayer PROTECT_FROM_MELEE: off", "Prayer PROTECT_FROM_MISSILES: on"), actionsOf(host, host::tick).subList(0, 2));

        // Every muttadile gone and nothing carried: the room is done
        host.client.getNpcs().clear();
        host.client.getInventory().clear();
        List<String> last = actionsOf(host, host::tick);
        assertEquals(WALK_ON, last.get(last.size() - 1));
    }

    @Test
    void guardiansTurnPrayersOffTakeMeleeGearAndStopAtTheHiddenGuardianName() throws Exception
    {
        meleeRoomStopsAtTheHiddenMonsterName(RoomType.GUARDIANS, "Guardians");
    }

    @Test
    void noneOfTheFiveActsOutsideItsRoom() throws Exception
    {
        // The player is in an EMPTY room, so none of the five combat tasks should wield gear or
        // log an error.
        TestHost host = inRoom(RoomType.EMPTY);
        int logged = Log.getLines().size();
        List<String> actions = actionsOf(host, host::tick);
        assertFalse(actions.stream().anyMatch(a -> a.endsWith(": Wield")), actions.toString());
        assertFalse(Log.getLines().subList(logged, Log.getLines().size()).stream().anyMatch(l -> l.matches("ERROR (Tekton|Vasa|Vespula|Muttadiles|Guardians):.*")));
    }
}
