package squire.chambers.tasks;

import lombok.Getter;

/**
 * The room a slot of the raid holds.
 */
public enum RoomType {
    START(RoomType2.START),
    END(RoomType2.END),
    SCAVENGERS(RoomType2.SCAVENGERS),
    FARMING(RoomType2.FARMING),
    TEKTON(RoomType2.COMBAT),
    VASA(RoomType2.COMBAT),
    GUARDIANS(RoomType2.COMBAT),
    MYSTICS(RoomType2.COMBAT),
    SHAMANS(RoomType2.COMBAT),
    MUTTADILES(RoomType2.COMBAT),
    VANGUARDS(RoomType2.COMBAT),
    VESPULA(RoomType2.COMBAT),
    UNKNOWN_COMBAT(RoomType2.COMBAT),
    CRABS(RoomType2.PUZZLE),
    ICE_DEMON(RoomType2.PUZZLE),
    THIEVING(RoomType2.PUZZLE),
    TIGHTROPE(RoomType2.PUZZLE),
    UNKNOWN_PUZZLE(RoomType2.PUZZLE),
    EMPTY(RoomType2.EMPTY);

    @Getter
    private final RoomType2 category;

    RoomType(RoomType2 category) {
        this.category = category;
    }

    /** The letter a room description shows for this room. */
    public char getLetter() {
        return name().charAt(0);
    }
}
