package squire.chambers.tasks;

/**
 * Holds fixed integer values named for room positions and their alternates; several names share a
 * value, for example ROOM_ENTRY_VALUE and ROOM_LOWER_VALUE are both 50000, so a value alone cannot
 * tell them apart.
 */
public class RoomStateValues {
    public static final int ROOM_ENTRY_VALUE = 50000;
    public static final int ROOM_MIDDLE_VALUE = 30000;
    public static final int ROOM_LOWER_VALUE = 50000;
    public static final int ROOM_ENTRY_ALT = 25000;
    public static final int ROOM_LOWER_ALT = 30000;
    public static final int ROOM_BOTTOM_VALUE = 20000;
    public static final int ROOM_EXIT_VALUE = 30000;
    public static final int ROOM_TOP_VALUE = 21000;
    public static final int ROOM_GET_OUT_VALUE = 19000;
    public static final int ROOM_TOP_ALT = 10000;
    public static final int ROOM_LOWER_ALT_TWO = 20000;
}
