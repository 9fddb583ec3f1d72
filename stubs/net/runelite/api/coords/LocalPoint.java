// Stand-in for the game client's API: a point in the loaded scene, 128 units a tile.
package net.runelite.api.coords;

import lombok.Value;
import net.runelite.api.Client;

@Value
public class LocalPoint {
    public static final int SCENE_SIZE = 104;

    int x;
    int y;

    public int getSceneX() {
        return x >> 7;
    }

    public int getSceneY() {
        return y >> 7;
    }

    /** The centre of the tile, or null outside the scene. */
    public static LocalPoint fromWorld(Client client, int x, int y) {
        int sx = x - client.getBaseX();
        int sy = y - client.getBaseY();
        if (sx < 0 || sy < 0 || sx >= SCENE_SIZE || sy >= SCENE_SIZE) {
            return null;
        }
        return new LocalPoint((sx << 7) + 64, (sy << 7) + 64);
    }
}
