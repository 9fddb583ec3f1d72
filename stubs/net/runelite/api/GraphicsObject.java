// Stand-in for the game client's API: a graphic effect played on a tile.
package net.runelite.api;

import lombok.Getter;
import lombok.Setter;
import net.runelite.api.coords.LocalPoint;

@Getter
@Setter
public class GraphicsObject {
    private int id;
    private LocalPoint location;
}
