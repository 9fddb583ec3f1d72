// Stand-in for the game client's API: a rectangle of tiles on one plane.
package net.runelite.api.coords;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import lombok.AllArgsConstructor;
import lombok.Value;
import net.runelite.api.Client;
import net.runelite.api.Locatable;

@Value
@AllArgsConstructor
public class WorldArea {
    int x;
    int y;
    int width;
    int height;
    int plane;

    public WorldArea(WorldPoint southWest, int width, int height) {
        this(southWest.getX(), southWest.getY(), width, height, southWest.getPlane());
    }

    public WorldArea(WorldPoint a, WorldPoint b) {
        this(Math.min(a.getX(), b.getX()), Math.min(a.getY(), b.getY()),
                Math.abs(a.getX() - b.getX()) + 1, Math.abs(a.getY() - b.getY()) + 1, a.getPlane());
    }

    public boolean contains(WorldPoint p) {
        return p != null && p.getPlane() == plane && p.getX() >= x && p.getX() < x + width && p.getY() >= y && p.getY() < y + height;
    }

    public boolean contains(Locatable locatable) {
        return contains(locatable.getWorldLocation());
    }

    /** Tiles from the nearest tile of this area, or Integer.MAX_VALUE on another plane. */
    public int distanceTo(WorldPoint p) {
        if (p == null || p.getPlane() != plane) {
            return Integer.MAX_VALUE;
        }
        int dx = Math.max(Math.max(x - p.getX(), p.getX() - (x + width - 1)), 0);
        int dy = Math.max(Math.max(y - p.getY(), p.getY() - (y + height - 1)), 0);
        return Math.max(dx, dy);
    }

    public int distanceTo(Locatable locatable) {
        return distanceTo(locatable.getWorldLocation());
    }

    public List<WorldPoint> toWorldPointList() {
        List<WorldPoint> list = new ArrayList<>();
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                list.add(new WorldPoint(x + i, y + j, plane));
            }
        }
        return list;
    }

    /** The tiles right beside an edge of the area (no corners). */
    public List<WorldPoint> getMeleeTiles(Client client) {
        List<WorldPoint> list = new ArrayList<>();
        for (int i = 0; i < width; i++) {
            list.add(new WorldPoint(x + i, y - 1, plane));
            list.add(new WorldPoint(x + i, y + height, plane));
        }
        for (int j = 0; j < height; j++) {
            list.add(new WorldPoint(x - 1, y + j, plane));
            list.add(new WorldPoint(x + width, y + j, plane));
        }
        return list;
    }

    public boolean isInMeleeDistance(WorldPoint p) {
        return getMeleeTiles(null).contains(p);
    }

    public WorldPoint getRandom() {
        ThreadLocalRandom random = ThreadLocalRandom.current();
        return new WorldPoint(x + random.nextInt(width), y + random.nextInt(height), plane);
    }

    public WorldPoint getCenter() {
        return new WorldPoint(x + width / 2, y + height / 2, plane);
    }
}
