/*
 * Maps an offset inside a room to a world point for one of four quarter-turn rotations, using 31
 * as the far edge. shiftX and shiftY return new instances and leave this one unchanged.
 */
package squire.chambers.tasks;

import net.runelite.api.coords.WorldPoint;

public class PointTransform {

    int offsetX;
    int offsetY;
    private int size = 31;


    public PointTransform(int offsetX, int offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    public WorldPoint rotatePoint(char rotation, WorldPoint basePoint) {
        int index = directionIndex(rotation);

        switch (index) {
            case 0: return basePoint.dx(offsetX).dy(offsetY);
            // For example, offset (5, 2) at index 1 moves the base point by dx 29 and dy 5.
            case 1: return basePoint.dx(size - offsetY).dy(offsetX);
            case 2: return basePoint.dx(size - offsetX).dy(size - offsetY);
            case 3: return basePoint.dx(offsetY).dy(size - offsetX);
        }
        // This is reached only if getRotation returns more than 6, which makes the remainder
        // negative.
        return null;
    }

    // Quarter-turn index derived from the template's rotation for this symbol
    private static int directionIndex(char directionChar) {
        int directionRot = RoomTemplate.getRotation(directionChar);
        // Rotation 0 maps to index 2, 1 to 1, 2 to 0, and 3 to 3.
        return (2 - directionRot + 4) % 4;
    }

    public PointTransform shiftX(int shiftX) {
        return new PointTransform(offsetX + shiftX, offsetY);
    }

    public PointTransform shiftY(int shiftY) {
        return new PointTransform(offsetX, offsetY + shiftY);
    }


}
