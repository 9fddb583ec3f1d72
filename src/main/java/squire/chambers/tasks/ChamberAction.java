package squire.chambers.tasks;

/**
 * How far the raid has got, as RoomStateReader reads it from the raid's varbits.
 */
public enum ChamberAction {
    WAITING_FOR_LEADER_TO_START,
    EXPLORING_UPPER_LEVEL,
    REACHED_MIDDLE_LEVEL,
    REACHED_LOWER_LEVEL,
    REACHED_BOTTOM,
    GET_OUT
}
