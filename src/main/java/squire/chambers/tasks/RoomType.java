/*
 * Each room a raid slot can hold, with its RoomCategory, and Lombok generates getCategory for it.
 * UNKNOWN_COMBAT and UNKNOWN_PUZZLE are used for a combat or puzzle slot whose exact room is not
 * yet known. EMPTY is used for a slot with no room.
 */
package squire.chambers.tasks;

import lombok.Getter;

/**
 * The room a slot of the raid holds.
 */
public enum RoomType {
    START(RoomCategory.START),
    END(RoomCategory.END),
    SCAVENGERS(RoomCategory.SCAVENGERS),
    FARMING(RoomCategory.FARMING),
    TEKTON(RoomCategory.COMBAT),
    VASA(RoomCategory.COMBAT),
    GUARDIANS(RoomCategory.COMBAT),
    MYSTICS(RoomCategory.COMBAT),
    SHAMANS(RoomCategory.COMBAT),
    MUTTADILES(RoomCategory.COMBAT),
    VANGUARDS(RoomCategory.COMBAT),
    VESPULA(RoomCategory.COMBAT),
    UNKNOWN_COMBAT(RoomCategory.COMBAT),
    CRABS(RoomCategory.PUZZLE),
    ICE_DEMON(RoomCategory.PUZZLE),
    THIEVING(RoomCategory.PUZZLE),
    TIGHTROPE(RoomCategory.PUZZLE),
    UNKNOWN_PUZZLE(RoomCategory.PUZZLE),
    EMPTY(RoomCategory.EMPTY);

    @Getter
    private final RoomCategory category;

    RoomType(RoomCategory category) {
        this.category = category;
    }

    /** The letter a room description shows for this room. */
    public char getLetter() {
        // The letter is the first character of the constant's name, so it is not unique: START,
        // SCAVENGERS and SHAMANS all give 'S', and TEKTON, THIEVING and TIGHTROPE all give 'T'.
        return name().charAt(0);
    }
}
