package squire.chambers.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.squire.client.util.Log;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.TestHost;
import java.util.List;
import java.util.Set;
import org.junit.jupiter.api.Test;

import net.runelite.api.EnumComposition;
import net.runelite.api.GraphicsObject;
import net.runelite.api.Item;
import net.runelite.api.Player;
import net.runelite.api.Prayer;
import net.runelite.api.TileObject;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.widgets.Widget;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;

/**
 * The Olm floor. Its fight tracker cannot load (its static block compiles a hidden pattern), and the
 * object every in-room task is anchored on is found by a hidden action name, which matches no object.
 */
class OlmFloorTasksTest
{
    /**
     * Olm's head; the hands are placed five tiles west and east of it.
     */
    private static final WorldPoint HEAD = new WorldPoint(3232, 5738, 0);

    /** The player in the raid at the given level (4 is the bottom, past it the raid is over), north of Olm's objects. */
    private static Player olmFloor(TestHost host, int level)
    {
        // Every Olm floor shares this base and plane, so the world points below map to the same
        // scene.
        host.client.setInInstancedRegion(true);
        host.client.getVarbits().put(5432, 1);
        host.client.getVarbits().put(5425, level);
        host.client.setBaseX(3200);
        host.client.setBaseY(5700);
        host.client.setPlane(0);
        // Olm's head and hands, by the tracker's ids.
        object(host, ChambersTracker.chamberActiveObjectId, HEAD);
        object(host, ChambersTracker.nearestActiveObjectId, HEAD.dx(-5));
        object(host, ChambersTracker.sideActiveObjectId, HEAD.dx(5));
        Player player = new Player();
        player.setName("Player");
        // Six tiles north of the head.
        player.setWorldLocation(HEAD.dy(6));
        host.client.setLocalPlayer(player);
        return player;
    }

    private static void object(TestHost host, int id, WorldPoint at)
    {
        TileObject object = new TileObject();
        object.setId(id);
        object.setName("Great Olm");
        object.setWorldLocation(at);
        host.client.getTileObjects().add(object);
    }

    private static GraphicsObject graphic(TestHost host, int id, WorldPoint at)
    {
        GraphicsObject graphic = new GraphicsObject();
        graphic.setId(id);
        // The local point is derived from the client's base, so olmFloor must have run first.
        graphic.setLocation(LocalPoint.fromWorld(host.client, at.getX(), at.getY()));
        host.client.getGraphicsObjects().add(graphic);
        return graphic;
    }

    @Test
    void theFightTrackerIsReportedAndLeftOut() throws Exception
    {
        // Marked before start, since the tracker's error is logged while the plugin starts.
        int logged = Log.getLines().size();
        TestHost host = new TestHost().start();

        assertNull(host.plugin.getChambersTracker());
        List<String> errors = Log.getLines().subList(logged, Log.getLines().size());
        assertEquals(1, errors.stream().filter(line -> line.startsWith("ERROR ChambersTracker: ")).count(), errors.toString());
    }

    @Test
    void prayerFlickingOnlyOnTheBottomFloorAndStopsAtTheHiddenAnchor() throws Exception
    {
        TestHost host = new TestHost().start();
        // Level 3 is one above the bottom.
        olmFloor(host, 3);
        host.client.getActivePrayers().add(Prayer.PROTECT_FROM_MISSILES);

        // A level above the bottom: the Olm tasks do not act.
        host.tick();
        assertEquals(List.of(), host.client.getActionLog());

        // The bottom, on plane 0: the anchor is not found (hidden action name), so the player counts as
        // outside the room and the prayers are turned off instead of flicked.
        host.client.getVarbits().put(5425, 4);
        host.tick();
        assertEquals(List.of("Prayer PROTECT_FROM_MISSILES: off"), host.client.getActionLog());
        // The prayer is really removed, not only logged.
        assertEquals(Set.of(), host.client.getActivePrayers());
    }

    @Test
    void theInRoomTasksStopAtTheHiddenAnchorBeforeTheMissingTracker() throws Exception
    {
        TestHost host = new TestHost().start();
        Player player = olmFloor(host, 4);
        // Crystals fall on the player's tile, a portal opens and acid lies beside the player.
        graphic(host, 1353, player.getWorldLocation());
        graphic(host, 1359, player.getWorldLocation().dx(3));
        graphic(host, 1447, player.getWorldLocation().dx(-1));
        // Marked after setup, so only errors from the tick below are checked.
        int logged = Log.getLines().size();

        host.tick();

        // Neither a walk (dodge, portal, acid) nor an entry through the barrier, and no task reached the tracker.
        assertEquals(List.of(), host.client.getActionLog());
        // Each name must match the task's logged name letter for letter, "Fallig" included.
        for (String task : List.of("Olm Portals", "Trying Olm HEAD", "Dodging Fallig Crystals", "Enter Olm Room", "Prayer Flicking",
                "Olm Melee Spec", "Olm Mage Hand", "Olm Melee Hand"))
        {
            assertEquals(List.of(), LobbyTasksTest.errorsOf(task, logged));
        }
    }

    @Test
    void theMeleeSpecNeedsASpecialAttackWeaponThenStopsAtTheMissingTracker() throws Exception
    {
        TestHost host = new TestHost().start();
        olmFloor(host, 4);
        // Enum 906 holds the maul, so owning one counts as having a special attack weapon.
        host.client.getEnums().put(906, new EnumComposition(new int[] {EquipmentLoadoutsTest.MAUL}));
        int logged = Log.getLines().size();

        // No special attack weapon owned: the task does not act.
        host.tick();
        assertEquals(List.of(), LobbyTasksTest.errorsOf("Olm Melee Spec", logged));

        // One owned: it reads the melee hand's health from the tracker, which could not be made.
        host.client.getInventory().add(new Item(EquipmentLoadoutsTest.MAUL, "Maul", 1));
        host.tick();
        List<String> errors = LobbyTasksTest.errorsOf("Olm Melee Spec", logged);
        assertEquals(1, errors.size(), errors.toString());
        assertTrue(errors.get(0).contains("NullPointerException"), errors.get(0));
        assertEquals(List.of(), host.client.getActionLog());
    }

    @Test
    void lootingTheChestSetsTheLootedFlagUntilTheRaidIsLeft() throws Exception
    {
        TestHost host = new TestHost().start();
        // Level 5 is past the bottom: the raid is over and the reward chest is reachable.
        olmFloor(host, 5);
        Widget rewards = new Widget();
        Widget buttons = new Widget();
        // The same twelve widgets sit in both groups, each offering only "Take".
        for (int i = 0; i < 12; i++)
        {
            Widget item = new Widget();
            item.setActions(new String[] {"Take"});
            rewards.getChildren().add(item);
            buttons.getChildren().add(item);
        }
        // Groups packed as group << 16 | child, as in the lobby tests.
        host.client.getWidgets().put(539 << 16 | 1, rewards);
        host.client.getWidgets().put(539 << 16 | 5, buttons);

        // The reward interface is open: no button has the hidden action it looks for, so no item is
        // taken, and the task counts the chest as looted.
        host.tick();
        assertTrue(host.plugin.isLooted());
        assertEquals(List.of(), host.client.getActionLog());

        // Leaving the raid clears the flag for the next one.
        host.client.setInInstancedRegion(false);
        host.tick();
        assertFalse(host.plugin.isLooted());
    }

    /** An Olm task whose anchor object is given: the hidden name that finds it is left out. */
    private static final class Anchored extends AbstractChambersTask
    {
        /**
         * The anchor stands on HEAD; every point checked below is an offset from it.
         */
        private final TileObject anchor = new TileObject();
        /**
         * Set by the test to check the other side's layout.
         */
        private boolean mirrored;

        Anchored(TestHost host)
        {
            super(host.plugin, host.injector.getInstance(ConfigManager.class).getConfig(SquireChambersConfig.class), host.client);
            anchor.setWorldLocation(HEAD);
        }

        @Override
        protected TileObject findNearestObject()
        {
            return anchor;
        }

        @Override
        protected boolean isMirrored()
        {
            return mirrored;
        }

        @Override
        public boolean performTask()
        {
            // Never acts: only the geometry it inherits is under test.
            return false;
        }

        @Override
        public List<Prayer> getPrayers()
        {
            return List.of();
        }

        @Override
        public EquipmentSetup getEquipmentSetup()
        {
            // No equipment setup; the geometry needs none.
            return null;
        }
    }

    @Test
    void basePointsAndSidePointsAroundTheAnchorOnEachSide() throws Exception
    {
        // An unstarted host is enough, as the points depend only on the anchor.
        Anchored task = new Anchored(new TestHost());

        // Unmirrored, from the head: base (4,8), side base (4,5), side offset (4,3), so the side
        // points lie south of the base.
        assertEquals(HEAD.dx(4).dy(8), task.getBasePoint());
        assertEquals(HEAD.dx(4).dy(5), task.getSideBasePoint());
        assertEquals(HEAD.dx(4).dy(3), task.getSideOffsetPoint());
        assertTrue(task.getAlternateArea().contains(task.getSideBasePoint()));
        assertTrue(task.getActiveArea().contains(HEAD.dx(-4).dy(21)));

        task.mirrored = true;
        // Mirrored, x moves to -3 and y to 14, 17 and 18, so the side points lie north of the base
        // instead.
        assertEquals(HEAD.dx(-3).dy(14), task.getBasePoint());
        assertEquals(HEAD.dx(-3).dy(17), task.getSideBasePoint());
        assertEquals(HEAD.dx(-3).dy(18), task.getSideOffsetPoint());
        assertTrue(task.getAlternateArea().contains(task.getSideBasePoint()));
        // The active area follows the side: the tile at (-4,21) is inside only when not mirrored.
        assertFalse(task.getActiveArea().contains(HEAD.dx(-4).dy(21)));
    }
}
