package squire.chambers.tasks;

import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskDesc;

import net.unethicalite.api.commons.Rand;
import net.unethicalite.api.movement.Movement;

/**
 * Enables run
 */
@TaskDesc(name = "Enabling run", priority = 30000)
public class RunEnablingTask extends Task {

    private int runEnergyThreshold = 4;

    /**
     * Enable run if it isn't on.
     */
    private boolean enableRun() {
        if (Movement.getRunEnergy() < runEnergyThreshold) {
            return false;
        }
        if (isTrue(Movement.isRunEnabled() ? 1 : 0)) {
            return false;
        }
        runEnergyThreshold = Rand.nextInt(1, 7 ^ 2);
        Movement.toggleRun();
        return true;
    }

    @Override
    public boolean run() {
        return enableRun();
    }

    private static boolean isTrue(int a) {
        return a != 0;
    }
}
