// Stand-in for the game client's API: posted when a game object went away.
package net.runelite.api.events;

import lombok.Value;
import net.runelite.api.GameObject;

@Value
public class GameObjectDespawned {
    GameObject gameObject;
}
