package squire.chambers.tasks;

/**
 * A room's template by the turn the route takes in it: left to the west or east of the way it
 * was entered.
 */
public enum RoomTemplate {
    TEMPLATE_WEST,
    TEMPLATE_EAST;

    /** Quarter turns clockwise from north of a route direction (N, E, S, W); -1 for any other char. */
    public static int getRotation(char direction) {
        // Any other char, such as '-' or '#', gives -1.
        return "NESW".indexOf(direction);
    }

    /** The template of a room entered going {@code entry} and left going {@code exit}; null where the route does not turn. */
    public static RoomTemplate fromDirections(char entry, char exit) {
        if (getRotation(entry) < 0 || getRotation(exit) < 0) {
            return null;
        }
        // Adding 4 keeps the difference nonnegative; e.g. entry W (3), exit N (0) gives 1,
        // TEMPLATE_EAST.
        switch ((getRotation(exit) - getRotation(entry) + 4) % 4) {
            case 1: return TEMPLATE_EAST;
            case 3: return TEMPLATE_WEST;
            // 0 is straight on and 2 a reversal.
            default: return null;
        }
    }
}
