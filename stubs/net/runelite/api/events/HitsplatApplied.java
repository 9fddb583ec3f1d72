// Stand-in for the game client's API: posted when an actor is hit.
package net.runelite.api.events;

import lombok.Value;
import net.runelite.api.Actor;
import net.runelite.api.Hitsplat;

@Value
public class HitsplatApplied {
    Actor actor;
    Hitsplat hitsplat;
}
