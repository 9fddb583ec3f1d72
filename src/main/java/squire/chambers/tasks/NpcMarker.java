package squire.chambers.tasks;

import net.runelite.api.NPC;

public class NpcMarker {
    private NPC npc;

    private boolean visited;

    public NPC getNpc() {
        return npc;
    }

    public void setNpc(NPC npc) {
        this.npc = npc;
    }

    public boolean isVisited() {
        return visited;
    }

    public void setVisited(boolean visited) {
        this.visited = visited;
    }

    public NpcMarker(NPC npc) {
        this.npc = npc;
        this.visited = false;
    }

    /**
     * Markers are equal when their NPCs share an index, even if they are different objects. Both
     * NPCs must be non-null.
     */
    @Override
    public boolean equals(Object o) {
        if (o==this) return true;
        if (!(o instanceof NpcMarker)) return false;
        return ((NpcMarker)o).getNpc().getIndex()==this.getNpc().getIndex();
    }
}
