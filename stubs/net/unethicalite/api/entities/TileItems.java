// Stand-in for the game client's API: finds items on the ground, nearest to the local player first.
package net.unethicalite.api.entities;

import java.util.function.Predicate;

import net.runelite.api.TileItem;
import net.unethicalite.client.Static;

public final class TileItems {
    private TileItems() {
    }

    public static TileItem getNearest(Predicate<TileItem> filter) {
        return Entities.nearest(Static.getClient().getGroundItems().stream().filter(filter).toList(), Entities.here());
    }
}
