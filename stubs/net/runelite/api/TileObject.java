// Stand-in for the game client's API: an object on a tile; interacting with it is logged.
package net.runelite.api;

import lombok.Getter;
import lombok.Setter;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

@Getter
@Setter
public class TileObject implements Locatable {
    private int id;
    private String name;
    private WorldPoint worldLocation;
    private int width = 1;
    private int height = 1;
    private String[] actions = new String[0];

    public WorldArea getWorldArea() {
        return new WorldArea(worldLocation, width, height);
    }

    public boolean hasAction(String... names) {
        return Actions.has(actions, names);
    }

    public void interact(String action) {
        Static.getClient().log("Object " + name + "#" + id + " @ " + worldLocation + ": " + action);
    }
}
