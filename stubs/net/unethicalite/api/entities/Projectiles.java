// Stand-in for the game client's API: finds projectiles in flight, nearest (by target tile) to the local player first.
package net.unethicalite.api.entities;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import net.runelite.api.Client;
import net.runelite.api.Projectile;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public final class Projectiles {
    private Projectiles() {
    }

    public static List<Projectile> getAll(int... ids) {
        return Static.getClient().getProjectiles().stream().filter(p -> Arrays.stream(ids).anyMatch(id -> id == p.getId())).toList();
    }

    public static Projectile getNearest(Predicate<Projectile> filter) {
        Client client = Static.getClient();
        WorldPoint here = Entities.here();
        return client.getProjectiles().stream().filter(filter)
                .min(Comparator.comparingInt(p -> here == null || p.getTarget() == null ? 0 : here.distanceTo(WorldPoint.fromLocal(client, p.getTarget()))))
                .orElse(null);
    }
}
