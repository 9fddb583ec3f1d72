package gg.squire.cox;

import com.google.inject.Guice;
import com.google.inject.Injector;

import example.ChambersExample;

import net.runelite.api.Client;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GameTick;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.plugins.PluginManager;
import net.unethicalite.client.Static;

import java.util.Arrays;

import squire.chambers.tasks.RaidChunk;
import squire.chambers.tasks.RoomMarker;
import squire.chambers.tasks.RoomType;

/**
 * Sets up the stand-in world and loads the plugin into it as the host does.
 */
public class TestHost
{
    /** The south-west corner of raid slot 0 in the scene {@link #enterRaid} builds. */
    public static final WorldPoint RAID_ORIGIN = new WorldPoint(3200, 5344, 3);

    public final Client client = new Client();
    public final Injector injector;
    public final SquireChambersPlugin plugin;

    public TestHost() throws Exception
    {
        // Set first so anything reaching the client through Static while the plugin loads gets
        // this one.
        Static.setClient(client);
        // The party varp reads -1 while the player is in no raid party.
        client.getVarps().put(1427, -1);
        // Tests change this same client instance, so injected code sees their changes.
        injector = Guice.createInjector(binder -> binder.bind(Client.class).toInstance(client));
        // Loaded but not started; ticks reach no task until start().
        plugin = PluginManager.load(injector, SquireChambersPlugin.class);
    }

    /** Starts the plugin, as the host does once the player turns it on. */
    public TestHost start() throws Exception
    {
        PluginManager.start(plugin);
        return this;
    }

    /** Sets what a config method answers. */
    public void config(String key, Object value)
    {
        injector.getInstance(ConfigManager.class).setConfiguration(key, value);
    }

    /** Posts one game tick. */
    public void tick()
    {
        // The count goes up before the event, so handlers read the new tick.
        client.setTickCount(client.getTickCount() + 1);
        injector.getInstance(EventBus.class).post(new GameTick());
    }

    /**
     * Puts the player into a raid: an instance with the raid's varbit set whose template chunks hold
     * the given rooms in RaidLayout's slots 0, 1, ... (columns from x 3200, row 0 from y 5344), the
     * player standing in the middle of slot 0.
     */
    public Player enterRaid(RaidChunk... rooms)
    {
        return ChambersExample.enterRaid(client, rooms);
    }

    /**
     * Puts the player into the middle of a raid room of the given type, the first room of the
     * route (at RAID_ORIGIN, entered going north and left going east); the next room lies east of it.
     */
    public Player enterRoom(RoomType type)
    {
        // Takes the first template of the type; a type with none, such as UNKNOWN_COMBAT, throws
        // NoSuchElementException.
        Player player = enterRaid(Arrays.stream(RaidChunk.values()).filter(c -> c.getRoomType() == type).findFirst().orElseThrow());
        WorldPoint next = RAID_ORIGIN.dx(32);
        // Entry at the south edge's middle (x+15), end at the east edge's middle (x+31, y+15).
        plugin.getRooms().add(new RoomMarker(type, RAID_ORIGIN, RAID_ORIGIN.dx(15), RAID_ORIGIN.dx(31).dy(15), 'N', 'E'));
        // The next room's entry is (3232,5359,3); with no exit ('-') its end is (0,0,0), the
        // route's "no point".
        plugin.getRooms().add(new RoomMarker(RoomType.EMPTY, next, next.dy(15), new WorldPoint(0, 0, 0), 'E', '-'));
        return player;
    }
}
