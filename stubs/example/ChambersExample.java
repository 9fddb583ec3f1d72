// Stand-in for the game client, the host's part only: it loads and starts the plugin, sets a small scene,
// posts a few game ticks and prints the log of what the plugin did to the world.
package example;

import com.google.inject.Guice;
import com.google.inject.Injector;

import gg.squire.cox.SquireChambersPlugin;

import java.util.Arrays;

import net.runelite.api.Client;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GameTick;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.game.ItemManager;
import net.runelite.client.plugins.PluginManager;
import net.unethicalite.client.Static;

import squire.chambers.tasks.RaidChunk;

public final class ChambersExample {
    private ChambersExample() {
    }

    public static void main(String[] args) throws Exception {
        Client client = new Client();
        Static.setClient(client);
        Injector host = Guice.createInjector(binder -> {
            binder.bind(Client.class).toInstance(client);
            binder.bind(ItemManager.class).toInstance(Static.getItemManager());
        });
        SquireChambersPlugin plugin = PluginManager.load(host, SquireChambersPlugin.class);
        PluginManager.start(plugin);

        client.setRunEnergy(80);
        enterRaid(client, RaidChunk.RAIDS_START, RaidChunk.RAIDS_TEKTON, RaidChunk.RAIDS_CRABS);

        EventBus eventBus = host.getInstance(EventBus.class);
        for (int tick = 0; tick < 3; tick++) {
            client.setTickCount(client.getTickCount() + 1);
            eventBus.post(new GameTick());
        }
        System.out.println("Raid rooms by slot: " + Arrays.toString(plugin.getRaidLayout().getRooms()));
        PluginManager.stop(plugin);
        System.out.println("Action log (" + client.getActionLog().size() + " lines):");
        client.getActionLog().forEach(System.out::println);
    }

    /**
     * Puts the player into a raid: an instance with the raid's varbit set whose template chunks hold
     * the given rooms in RaidLayout's slots 0, 1, ... (columns from x 3200, row 0 from y 5344), the
     * player standing in the middle of slot 0.
     */
    public static Player enterRaid(Client client, RaidChunk... rooms) {
        client.setInInstancedRegion(true);
        client.getVarbits().put(5432, 1);
        client.setBaseX(3208);
        client.setBaseY(5296);
        for (int i = 0; i < rooms.length; i++) {
            int chunkX = (32 * (i % 4) - 8) / 8;
            int chunkY = i % 8 > 3 ? 2 : 6;
            for (int dx = 0; dx < 4; dx++) {
                for (int dy = 0; dy < 4 && chunkX + dx >= 0 && chunkX + dx < 13; dy++) {
                    client.getInstanceTemplateChunks()[i > 7 ? 2 : 3][chunkX + dx][chunkY + dy] = (rooms[i].ordinal() * 4 + dx) << 14 | dy << 3;
                }
            }
        }
        Player player = new Player();
        player.setName("Player");
        player.setWorldLocation(new WorldPoint(3216, 5360, 3));
        client.setLocalPlayer(player);
        client.setPlane(3);
        return player;
    }
}
