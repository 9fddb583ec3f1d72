package squire.chambers.tasks;

import net.runelite.api.NPC;

/**
 * Pairs an NPC with a caller-supplied step count. Neither value is checked.
 */
public class NpcState {
    private NPC npc;
    private int stepCount;

    public NpcState(NPC npc, int stepCount) {
        this.npc = npc;
        this.stepCount = stepCount;
    }

    public void setStepCount(int stepCount) {
        this.stepCount = stepCount;
    }

    public NPC getNpc() {
        return npc;
    }

    public void setNpc(NPC npc) {
        this.npc = npc;
    }

    public int getStepCount() {
        return stepCount;
    }
}
