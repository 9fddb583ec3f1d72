// Stand-in for the game client's API: a player or NPC in the world, held as plain state.
package net.runelite.api;

import lombok.Getter;
import lombok.Setter;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;

@Getter
@Setter
public abstract class Actor implements Locatable {
    private String name;
    private WorldPoint worldLocation;
    private int size = 1;
    private int animation = -1;
    private int animationFrame;
    private int poseAnimation = -1;
    private int graphic = -1;
    private int orientation;
    private int healthRatio = -1;
    private boolean dead;
    private boolean moving;
    private Actor interacting;

    public WorldArea getWorldArea() {
        return new WorldArea(worldLocation, size, size);
    }

    public boolean isAnimating() {
        return animation != -1;
    }
}
