package squire.chambers.tasks;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import net.runelite.api.Locatable;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;

/**
 * Describes one 32x32 room on a raid route. The route comes from a RaidLayout, with the room's
 * origin and the entry and exit edge points.
 */
public class RoomMarker {
    public RoomType roomType;
    // The position where the room starts
    public WorldPoint origin;
    // Origin offset by the direction of this step
    public WorldPoint forward;
    // Origin offset by the direction of the next step
    public WorldPoint end;
    public WorldArea area;
    @Getter
    @Setter
    public RaidChunk room;
    public RoomTemplate template;
    public ChamberRoom facing;
    public char exitDirection;
    public char entryDirection;


    /**
     * Builds one marker per character of the layout's room name, in order. The room list must have
     * at least that many entries.
     */
    public static List<RoomMarker> parseRoute(RaidLayout raidLayout) {
        List<RoomMarker> stepList = new ArrayList<>();

        List<WorldPoint> origins = new ArrayList<>();
        List<WorldPoint> ends = new ArrayList<>();
        List<WorldPoint> forwards = new ArrayList<>();

        WorldPoint layoutOrigin = raidLayout.getOrigin();


        String steps = raidLayout.getRoomName();

        // The first character adds no offset, so room 0 sits at the layout origin.
        origins.add(layoutOrigin);
        // Now we have to apply the offsets from the most recent position.
        for (int i = 1; i < steps.length(); i++) {
            // Every character after the first must be N, S, E, W or #. Any other character adds no
            // point, and then later lookups by index no longer line up with the characters.
            switch (steps.charAt(i)) {
                case 'N':
                    origins.add(origins.get(i - 1).dy(32));
                    break;
                case 'S':
                    origins.add(origins.get(i - 1).dy(-32));
                    break;
                case 'E':
                    origins.add(origins.get(i - 1).dx(32));
                    break;
                case 'W':
                    origins.add(origins.get(i - 1).dx(-32));
                    break;
                // '#' keeps x and y and drops one plane.
                case '#':
                    origins.add(origins.get(i - 1).dz(-1));
                default:
                    break;
            }
        }

        // The last room has no next step, so its end stays (0,0,0) and its exit char is '-'.
        for (int i = 0; i < steps.length(); i++) {
            WorldPoint end = new WorldPoint(0, 0, 0);
            char exitChar = '-';
            if (i + 1 < steps.length()) {
                exitChar = steps.charAt(i + 1);
                end = offsetBack(steps.charAt(i + 1), origins.get(i));
            }

            ends.add(end);

            WorldPoint forward = new WorldPoint(0, 0, 0);
            char entryChar = '-';
            // Room 0 has no incoming step, so its forward point stays (0,0,0) and its entry char
            // is '-'.
            if (i != 0) {
                entryChar = steps.charAt(i);
                forward = offsetForward(steps.charAt(i), origins.get(i));
            }

            forwards.add(forward);

            RoomMarker thisStep = new RoomMarker(raidLayout.getRoomList().get(i), origins.get(i), forwards.get(i), ends.get(i), entryChar, exitChar);
            // For '#' steps this is skipped, and the kind set by the constructor stays.
            if (steps.charAt(i) != '#') {
                thisStep.template = RoomTemplate.fromDirections(entryChar, exitChar);
            }
            stepList.add(thisStep);
        }

        return stepList;
    }


    /**
     * Returns the midpoint of the edge leading to the next room. Example: origin (3200,5700) with
     * next step 'N' gives (3215,5731). An unknown char gives (0,0,0).
     */
    private static WorldPoint offsetBack(char nextStepChar, WorldPoint point) {
        WorldPoint worldPointy = null;
        switch (nextStepChar) {
            case 'N':
                worldPointy = point.dx(15).dy(31);
                break;
            case 'S':
                worldPointy = point.dx(15).dy(0);
                break;
            case 'E':
                worldPointy = point.dx(31).dy(15);
                break;
            case 'W':
                worldPointy = point.dx(0).dy(15);
                break;
            default:
                worldPointy = new WorldPoint(0, 0, 0);
                break;
        }

        return worldPointy;
    }

    /**
     * Returns the midpoint of the edge this room was entered from, which is the opposite side to
     * offsetBack for the same char.
     */
    private static WorldPoint offsetForward(char stepChar, WorldPoint point) {
        WorldPoint worldPointy = null;
        switch (stepChar) {
            case 'N':
                worldPointy = point.dx(15).dy(0);
                break;
            case 'S':
                worldPointy = point.dx(15).dy(31);
                break;
            case 'W':
                worldPointy = point.dx(31).dy(15);
                break;
            case 'E':
                worldPointy = point.dx(0).dy(15);
                break;
            default:
                worldPointy = new WorldPoint(0, 0, 0);
                break;
        }

        return worldPointy;
    }


    /**
     * The origin is the south-west corner of the room's 32x32 area. The room starts as RAIDS_EMPTY
     * until it is set.
     */
    public RoomMarker(RoomType roomType, WorldPoint origin, WorldPoint forward, WorldPoint end, char entryDirection, char exitDirection) {
        this.roomType = roomType;
        this.origin = origin;
        this.forward = forward;
        this.end = end;
        this.area = new WorldArea(origin, 32, 32);
        this.room = RaidChunk.RAIDS_EMPTY;
        this.template = RoomTemplate.fromDirections(entryDirection, exitDirection);
        this.entryDirection = entryDirection;
        this.exitDirection = exitDirection;
    }

    public RoomType getRoomType() {
        return this.roomType;
    }

    public boolean containsPoint(WorldPoint point) {
        return this.area.contains(point);
    }

    public boolean containsLocatable(Locatable loc) {
        return this.area.contains(loc);
    }

}
