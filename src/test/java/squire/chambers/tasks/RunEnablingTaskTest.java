package squire.chambers.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.squire.cox.TestHost;
import java.util.List;
import org.junit.jupiter.api.Test;

class RunEnablingTaskTest
{
    @Test
    void turnsRunOnOnlyWithEnoughEnergy() throws Exception
    {
        TestHost host = new TestHost().start();
        // An energy of 3 is too low. 4 is the lowest value that turns run on.
        host.client.setRunEnergy(3);
        host.tick();
        assertFalse(host.client.isRunEnabled());
        assertEquals(List.of(), host.client.getActionLog());

        host.client.setRunEnergy(4);
        host.tick();
        assertTrue(host.client.isRunEnabled());
        assertEquals(List.of("Run: on"), host.client.getActionLog());

        // With run already on, the next tick logs no second toggle.
        host.tick();
        assertEquals(List.of("Run: on"), host.client.getActionLog());
    }
}
