// Stand-in for the game client's API: one tile of the scene.
package net.runelite.api;

import lombok.Value;

@Value
public class Tile {
    int plane;
    Point sceneLocation;
}
