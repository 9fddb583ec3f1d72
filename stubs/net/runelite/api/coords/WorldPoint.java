// Stand-in for the game client's API: a tile of the world (x, y, plane) with its geometry.
package net.runelite.api.coords;

import java.util.ArrayList;
import java.util.List;

import lombok.Value;
import net.runelite.api.Client;
import net.runelite.api.Locatable;
import net.unethicalite.api.movement.Reachable;

@Value
public class WorldPoint {
    int x;
    int y;
    int plane;

    public int getWorldX() {
        return x;
    }

    public int getWorldY() {
        return y;
    }

    public WorldPoint dx(int d) {
        return new WorldPoint(x + d, y, plane);
    }

    public WorldPoint dy(int d) {
        return new WorldPoint(x, y + d, plane);
    }

    public WorldPoint dz(int d) {
        return new WorldPoint(x, y, plane + d);
    }

    /** Tiles in a straight king-move line, or Integer.MAX_VALUE on another plane. */
    public int distanceTo(WorldPoint other) {
        if (other == null || other.plane != plane) {
            return Integer.MAX_VALUE;
        }
        return Math.max(Math.abs(other.x - x), Math.abs(other.y - y));
    }

    public int distanceTo(Locatable other) {
        return distanceTo(other.getWorldLocation());
    }

    public double distanceTo2DHypotenuse(WorldPoint other) {
        return Math.hypot(other.x - x, other.y - y);
    }

    public double distanceToHypotenuse(WorldPoint other) {
        return other.plane != plane ? Double.MAX_VALUE : distanceTo2DHypotenuse(other);
    }

    /** The square of tiles within radius of this one. */
    public WorldArea createWorldArea(int radius) {
        return new WorldArea(x - radius, y - radius, 2 * radius + 1, 2 * radius + 1, plane);
    }

    public WorldArea toWorldArea() {
        return new WorldArea(this, 1, 1);
    }

    public static WorldPoint fromLocal(Client client, LocalPoint local) {
        return new WorldPoint(client.getBaseX() + local.getSceneX(), client.getBaseY() + local.getSceneY(), client.getPlane());
    }

    /** No pathfinder: steps straight (diagonal first) towards the target and stops before a tile that is not walkable. */
    public List<WorldPoint> pathTo(Client client, WorldPoint target) {
        List<WorldPoint> path = new ArrayList<>();
        WorldPoint at = this;
        while (target.plane == plane && !at.equals(target)) {
            WorldPoint next = new WorldPoint(at.x + Integer.signum(target.x - at.x), at.y + Integer.signum(target.y - at.y), plane);
            if (!Reachable.isWalkable(next)) {
                break;
            }
            path.add(next);
            at = next;
        }
        return path;
    }

    /** The length of pathTo, or Integer.MAX_VALUE when it does not reach the target. */
    public int distanceToPath(Client client, WorldPoint target) {
        if (equals(target)) {
            return 0;
        }
        List<WorldPoint> path = pathTo(client, target);
        return !path.isEmpty() && path.get(path.size() - 1).equals(target) ? path.size() : Integer.MAX_VALUE;
    }

    @Override
    public String toString() {
        return "(" + x + "," + y + "," + plane + ")";
    }
}
