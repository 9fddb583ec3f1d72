package gg.squire.cox;

import com.google.inject.Guice;
import com.google.inject.Injector;

import net.runelite.api.Client;
import net.runelite.api.events.GameTick;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.plugins.PluginManager;
import net.unethicalite.client.Static;

/**
 * Sets up the stand-in world and loads the plugin into it as the host does.
 */
public class TestHost
{
    public final Client client = new Client();
    public final Injector injector;
    public final SquireChambersPlugin plugin;

    public TestHost() throws Exception
    {
        Static.setClient(client);
        injector = Guice.createInjector(binder -> binder.bind(Client.class).toInstance(client));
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
        client.setTickCount(client.getTickCount() + 1);
        injector.getInstance(EventBus.class).post(new GameTick());
    }
}
