// Stand-in for the game client, the host's part only: it loads and starts the plugin, sets a small scene,
// posts a few game ticks and prints the log of what the plugin did to the world.
package example;

import com.google.inject.Guice;
import com.google.inject.Injector;

import gg.squire.cox.SquireChambersPlugin;

import net.runelite.api.Client;
import net.runelite.api.events.GameTick;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.game.ItemManager;
import net.runelite.client.plugins.PluginManager;
import net.unethicalite.client.Static;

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

        EventBus eventBus = host.getInstance(EventBus.class);
        for (int tick = 0; tick < 3; tick++) {
            client.setTickCount(client.getTickCount() + 1);
            eventBus.post(new GameTick());
        }
        PluginManager.stop(plugin);
        client.getActionLog().forEach(System.out::println);
    }
}
