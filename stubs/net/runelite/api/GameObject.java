// Stand-in for the game client's API: a tile object with a model (its renderable).
package net.runelite.api;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class GameObject extends TileObject {
    private Renderable renderable;
}
