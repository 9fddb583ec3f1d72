// Stand-in for the game client's API: movement flags of a plane's scene tiles [x][y].
package net.runelite.api;

import lombok.Value;

@Value
public class CollisionData {
    public static final int BLOCKED = 0xFFFFFF;

    int[][] flags;
}
