package gg.squire.cox;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import net.runelite.client.plugins.PluginManager;
import org.junit.jupiter.api.Test;

class SquireChambersPluginTest
{
    @Test
    void runsItsTasksOnEachTickUntilStopped() throws Exception
    {
        TestHost host = new TestHost();
        host.client.setRunEnergy(80);
        host.tick();
        assertEquals(List.of(), host.client.getActionLog());

        host.start();
        host.tick();
        assertEquals(List.of("Run: on"), host.client.getActionLog());

        PluginManager.stop(host.plugin);
        host.client.setRunEnabled(false);
        host.tick();
        assertEquals(List.of("Run: on"), host.client.getActionLog());
    }
}
