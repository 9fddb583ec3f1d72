// Stand-in for the game client's API: posted when an actor's graphic changed.
package net.runelite.api.events;

import lombok.Value;
import net.runelite.api.Actor;

@Value
public class GraphicChanged {
    Actor actor;
}
