// Stand-in for the game client's API: no pathfinder; a tile is walkable when it is in the scene, on the player's plane and not blocked.
package net.unethicalite.api.movement;

import net.runelite.api.Client;
import net.runelite.api.Locatable;
import net.runelite.api.TileObject;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldArea;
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

    /** One of its tiles (an object's whole area) or a tile beside them is walkable. */
    public static boolean isInteractable(Locatable locatable) {
        WorldArea area = locatable instanceof TileObject o ? o.getWorldArea() : locatable.getWorldLocation().toWorldArea();
        return area.toWorldPointList().stream().anyMatch(Reachable::isWalkable)
                || area.getMeleeTiles(Static.getClient()).stream().anyMatch(Reachable::isWalkable);
    }
}
