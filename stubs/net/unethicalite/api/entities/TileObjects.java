// Stand-in for the game client's API: finds objects of the world, nearest to the local player first.
package net.unethicalite.api.entities;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public final class TileObjects {
    private TileObjects() {
    }

    public static List<TileObject> getAll(int... ids) {
        return Static.getClient().getTileObjects().stream().filter(o -> Arrays.stream(ids).anyMatch(id -> id == o.getId())).toList();
    }

    public static TileObject getNearest(WorldPoint to, Predicate<TileObject> filter) {
        return Entities.nearest(Static.getClient().getTileObjects().stream().filter(filter).toList(), to);
    }

    public static TileObject getNearest(Predicate<TileObject> filter) {
        return getNearest(Entities.here(), filter);
    }

    public static TileObject getNearest(int... ids) {
        return Entities.nearest(getAll(ids), Entities.here());
    }

    public static TileObject getNearest(String... names) {
        return getNearest(o -> o.getName() != null && Arrays.asList(names).contains(o.getName()));
    }
}
