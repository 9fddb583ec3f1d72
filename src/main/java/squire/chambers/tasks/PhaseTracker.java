package squire.chambers.tasks;

import net.runelite.api.Actor;
import net.runelite.api.NPC;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Projectiles;

/**
 * The stage of the Vasa fight that VasaTask acts on, read from the room each time it is asked:
 * 0 no Vasa in sight (the fight is over): loot and go on;
 * 1 Vasa walks (to a crystal): keep out of its way;
 * 2 Vasa heals from a crystal while its boulders fly: dodge them on the way to the crystal;
 * 3 Vasa heals from a crystal: break the crystal;
 * 4 Vasa stands and throws boulders: dodge them and hit Vasa.
 */
public class PhaseTracker
{
    static final int[] VASA_IDS = {7565, 7566};
    static final int CRYSTAL_ID = 7568;
    // The boulders VasaTask dodges
    static final int BOULDER_ID = 1329;

    public static int getPhase()
    {
        NPC vasa = NPCs.getNearest(VASA_IDS);
        if (vasa == null || vasa.isDead())
        {
            return 0;
        }

        if (vasa.isMoving())
        {
            return 1;
        }

        Actor healingFrom = vasa.getInteracting();
        if (healingFrom instanceof NPC && ((NPC) healingFrom).getId() == CRYSTAL_ID)
        {
            return Projectiles.getAll(BOULDER_ID).isEmpty() ? 3 : 2;
        }

        return 4;
    }
}
