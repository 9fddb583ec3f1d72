// Stand-in for the game client's API: picks the entity nearest to a tile.
package net.unethicalite.api.entities;

import java.util.Comparator;
import java.util.List;

import net.runelite.api.Locatable;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

final class Entities {
    private Entities() {
    }

    static WorldPoint here() {
        Player local = Static.getClient().getLocalPlayer();
        return local == null ? null : local.getWorldLocation();
    }

    static <T extends Locatable> T nearest(List<T> candidates, WorldPoint to) {
        if (to == null) {
            return candidates.isEmpty() ? null : candidates.get(0);
        }
        return candidates.stream().min(Comparator.comparingDouble(c -> to.distanceToHypotenuse(c.getWorldLocation()))).orElse(null);
    }
}
