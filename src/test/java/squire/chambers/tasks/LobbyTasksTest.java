package squire.chambers.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.squire.client.util.Log;
import gg.squire.cox.TestHost;
import java.util.List;
import net.runelite.api.Item;
import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.widgets.Widget;
import org.junit.jupiter.api.Test;

/** Making a party, configuring it and emptying the private storage: outside the raid only. */
class LobbyTasksTest
{
    /**
     * Where the storage task walks back to when it finds no storage.
     */
    private static final String WALK_TO_LOBBY = "Walk: (1246,3562,0)";

    /**
     * A started host with the player near the lobby, outside any instance and in no party.
     */
    private static TestHost lobby() throws Exception
    {
        TestHost host = new TestHost().start();
        Player player = new Player();
        player.setName("Player");
        player.setWorldLocation(new WorldPoint(1250, 3565, 0));
        host.client.setLocalPlayer(player);
        return host;
    }

    /**
     * The lobby tasks read varp 1427 at 3 as being in a party.
     */
    private static void joinParty(TestHost host)
    {
        host.client.getVarps().put(1427, 3);
    }

    /**
     * Registers the widget under the packed id group << 16 | child, e.g. group 499, child 3 gives
     * 32702467.
     */
    private static Widget widget(TestHost host, int group, int child, String... actions)
    {
        Widget widget = new Widget();
        widget.setId(group << 16 | child);
        widget.setActions(actions);
        host.client.getWidgets().put(widget.getId(), widget);
        return widget;
    }

    /** The lines the given task logged since the log held {@code from} lines. */
    static List<String> errorsOf(String task, int from)
    {
        // from must not exceed the log's size, or subList throws; only lines with the exact "ERROR
        // <task>: " prefix count.
        return Log.getLines().subList(from, Log.getLines().size()).stream()
                .filter(line -> line.startsWith("ERROR " + task + ": ")).toList();
    }

    @Test
    void makingAPartyThenConfiguringIt() throws Exception
    {
        TestHost host = lobby();
        widget(host, 499, 3, "Select");
        host.client.setDialogContinue(true);

        // No party yet: "Making party" looks for its widget by action and its board by name, both hidden,
        // so it clicks nothing; "Configure Party" waits for a party.
        host.tick();
        assertEquals(List.of(), host.client.getActionLog());

        // In a party: the storage task finds no storage and walks back to the lobby spot, then the
        // party is configured, starting with the open dialog.
        joinParty(host);
        host.tick();
        assertEquals(List.of(WALK_TO_LOBBY, "Dialog: continue"), host.client.getActionLog());
    }

    @Test
    void emptyingThePrivateStorage() throws Exception
    {
        TestHost host = lobby();
        joinParty(host);
        Widget storage = widget(host, 271, 5, "Withdraw", "Deposit");
        storage.getChildren().add(new Widget());
        TileObject chest = new TileObject();
        chest.setId(1);
        chest.setName("Storage");
        chest.setActions(new String[] {"Open"});
        chest.setWorldLocation(new WorldPoint(1248, 3564, 0));
        host.client.getTileObjects().add(chest);
        // Marked after setup, so only errors from this test's ticks are counted.
        int logged = Log.getLines().size();

        // The open storage is recognised by a hidden action, so its click is not made; the search for the
        // storage object then stops at the object's hidden name (String.contains(null)).
        host.tick();
        assertEquals(List.of(), host.client.getActionLog());
        List<String> errors = errorsOf("Empty Private Storage", logged);
        assertEquals(1, errors.size(), errors.toString());
        assertTrue(errors.get(0).contains("NullPointerException"), errors.get(0));

        // Holding the storage's item (21027), no dialog or confirm button open: the item itself is used
        // with its hidden action.
        host.client.getInventory().add(new Item(21027, "Storage item", 1));
        host.tick();
        assertEquals(List.of("Item Storage item#21027: "), host.client.getActionLog());
    }

    @Test
    void theLobbyTasksActOnlyOutsideTheRaidUnpausedAndNotBusy() throws Exception
    {
        TestHost host = lobby();
        joinParty(host);
        host.client.setDialogContinue(true);

        host.client.setInInstancedRegion(true);
        host.tick();
        host.client.setInInstancedRegion(false);
        host.config("pause", true);
        host.tick();
        // Neither tick, inside the instance or paused, may produce an action.
        assertEquals(List.of(), host.client.getActionLog());

        // Busy (animating): the storage task waits, the party task still clicks through the dialog.
        host.config("pause", false);
        host.client.getLocalPlayer().setAnimation(832);
        host.tick();
        assertEquals(List.of("Dialog: continue"), host.client.getActionLog());
    }

    @Test
    void anOpenBankPinWindowHoldsBackTheTasksBelow() throws Exception
    {
        TestHost host = lobby();
        // Run energy of 80 lets the run toggle act even with the bank PIN window open.
        host.client.setRunEnergy(80);
        host.client.setBankPinOpen(true);
        host.tick();
        assertEquals(List.of("Run: on"), host.client.getActionLog());

        // Run is switched off and the log cleared, so the second tick is checked on its own.
        host.client.setRunEnabled(false);
        host.client.getActionLog().clear();
        joinParty(host);
        host.client.getLocalPlayer().setAnimation(832);
        host.tick();
        // In a party and animating, yet nothing acts while the PIN window stays open.
        assertEquals(List.of(), host.client.getActionLog());
    }
}
