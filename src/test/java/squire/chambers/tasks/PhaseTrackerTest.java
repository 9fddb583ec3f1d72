/*
 * Checks that the Vasa phase is read from the room's live state, with no tick between changes. An
 * NPC added by a shared helper, its movement and interaction, a boulder projectile and its death
 * each change what PhaseTracker.getPhase returns.
 */
package squire.chambers.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;

import gg.squire.cox.TestHost;
import net.runelite.api.NPC;
import net.runelite.api.Projectile;
import org.junit.jupiter.api.Test;

class PhaseTrackerTest
{
    @Test
    void vasaPhasesFollowWhatVasaDoesInTheRoom() throws Exception
    {
        TestHost host = new TestHost().start();
        host.enterRoom(RoomType.VASA);
        assertEquals(0, PhaseTracker.getPhase());

        NPC vasa = CombatRoomTasksTest.npc(host, 7566, "Vasa Nistirio", 14, 14);
        NPC crystal = CombatRoomTasksTest.npc(host, PhaseTracker.CRYSTAL_ID, "Glowing crystal", 4, 4);
        assertEquals(4, PhaseTracker.getPhase());

        vasa.setMoving(true);
        assertEquals(1, PhaseTracker.getPhase());

        vasa.setMoving(false);
        vasa.setInteracting(crystal);
        assertEquals(3, PhaseTracker.getPhase());

        Projectile boulder = new Projectile();
        boulder.setId(PhaseTracker.BOULDER_ID);
        host.client.getProjectiles().add(boulder);
        assertEquals(2, PhaseTracker.getPhase());

        // The boulder is still in the projectile list here, yet death gives 0, so it takes
        // precedence over the boulder.
        vasa.setDead(true);
        assertEquals(0, PhaseTracker.getPhase());
    }
}
