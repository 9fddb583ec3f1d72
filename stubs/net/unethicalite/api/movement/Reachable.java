// Stand-in for the game client's API: no pathfinder; a tile is walkable when it is in the scene, on the player's plane and not blocked.
package net.unethicalite.api.movement;

import net.runelite.api.Client;
import net.runelite.api.Locatable;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public final class Reachable {
    private Reachable() {
    }

    public static boolean isWalkable(WorldPoint point) {
        Client client = Static.getClient();
        return point != null && point.getPlane() == client.getPlane()
                && LocalPoint.fromWorld(client, point.getX(), point.getY()) != null
                && !client.getBlockedTiles().contains(point);
    }

    /** Its own tile or a tile beside it is walkable. */
    public static boolean isInteractable(Locatable locatable) {
        WorldPoint p = locatable.getWorldLocation();
        return isWalkable(p) || isWalkable(p.dx(1)) || isWalkable(p.dx(-1)) || isWalkable(p.dy(1)) || isWalkable(p.dy(-1));
    }
}
