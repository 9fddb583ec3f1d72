// Stand-in for the game client's API: finds NPCs of the world, nearest to the local player first.
package net.unethicalite.api.entities;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public final class NPCs {
    private NPCs() {
    }

    public static List<NPC> getAll(Predicate<NPC> filter) {
        return Static.getClient().getNpcs().stream().filter(filter).toList();
    }

    public static NPC getNearest(WorldPoint to, Predicate<NPC> filter) {
        return Entities.nearest(getAll(filter), to);
    }

    public static NPC getNearest(Predicate<NPC> filter) {
        return getNearest(Entities.here(), filter);
    }

    public static NPC getNearest(int... ids) {
        return getNearest(n -> Arrays.stream(ids).anyMatch(id -> id == n.getId()));
    }

    public static NPC getNearest(String... names) {
        return getNearest(n -> n.getName() != null && Arrays.asList(names).contains(n.getName()));
    }
}
