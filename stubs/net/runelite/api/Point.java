// Stand-in for the game client's API: a 2D point (scene x, y).
package net.runelite.api;

import lombok.Value;

@Value
public class Point {
    int x;
    int y;
}
