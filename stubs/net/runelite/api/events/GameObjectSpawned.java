// Stand-in for the game client's API: posted when a game object appeared.
package net.runelite.api.events;

import lombok.Value;
import net.runelite.api.GameObject;

@Value
public class GameObjectSpawned {
    GameObject gameObject;
}
