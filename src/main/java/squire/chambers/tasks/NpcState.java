package squire.chambers.tasks;

import net.runelite.api.NPC;

/**
 * Pairs an NPC with the game tick it was last seen on. Neither value is checked.
 */
public class NpcState {
    private NPC npc;
    private int lastSeenTick;

    public NpcState(NPC npc, int lastSeenTick) {
        this.npc = npc;
        this.lastSeenTick = lastSeenTick;
    }

    public void setLastSeenTick(int lastSeenTick) {
        this.lastSeenTick = lastSeenTick;
    }

    public NPC getNpc() {
        return npc;
    }

    public void setNpc(NPC npc) {
        this.npc = npc;
    }

    public int getLastSeenTick() {
        return lastSeenTick;
    }
}
