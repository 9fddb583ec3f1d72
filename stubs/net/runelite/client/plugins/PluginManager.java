// Stand-in for the game client's API: loads a plugin into a child injector of the host's, then starts and stops it.
package net.runelite.client.plugins;

import com.google.inject.Injector;

public final class PluginManager {
    private PluginManager() {
    }

    public static <T extends Plugin> T load(Injector host, Class<T> type) throws ReflectiveOperationException {
        T plugin = type.getDeclaredConstructor().newInstance();
        Injector injector = host.createChildInjector(binder -> binder.bind(type).toInstance(plugin), plugin);
        injector.injectMembers(plugin);
        return plugin;
    }

    public static void start(Plugin plugin) throws Exception {
        plugin.startUp();
    }

    public static void stop(Plugin plugin) throws Exception {
        plugin.shutDown();
    }
}
