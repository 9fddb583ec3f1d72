// Stand-in for the game client's API: posted when an NPC appeared.
package net.runelite.api.events;

import lombok.Value;
import net.runelite.api.NPC;

@Value
public class NpcSpawned {
    NPC npc;
}
