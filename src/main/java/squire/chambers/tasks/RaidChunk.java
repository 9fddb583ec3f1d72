package squire.chambers.tasks;

import lombok.Getter;

/**
 * The raid room template an instance chunk was copied from. Each room template is a block of 4x4
 * chunks of the template map; the blocks lie side by side along x, in this order, so a template
 * chunk's x (bits 14-23 of the chunk data) names its room.
 */
public enum RaidChunk {
    /**
     * Declaration order matters: a constant's ordinal is its room's template chunk x divided by 4,
     * so inserting or reordering constants remaps every room.
     */
    RAIDS_EMPTY(RoomType.EMPTY),
    RAIDS_LOBBY(RoomType.EMPTY),
    RAIDS_START(RoomType.START),
    RAIDS_END(RoomType.END),
    RAIDS_SCAVENGERS(RoomType.SCAVENGERS),
    RAIDS_SCAVENGERS2(RoomType.SCAVENGERS),
    RAIDS_SHAMANS(RoomType.SHAMANS),
    RAIDS_VASA(RoomType.VASA),
    RAIDS_VANGUARDS(RoomType.VANGUARDS),
    RAIDS_ICE_DEMON(RoomType.ICE_DEMON),
    RAIDS_THIEVING(RoomType.THIEVING),
    RAIDS_FARMING(RoomType.FARMING),
    RAIDS_FARMING2(RoomType.FARMING),
    RAIDS_MUTTADILES(RoomType.MUTTADILES),
    RAIDS_MYSTICS(RoomType.MYSTICS),
    RAIDS_TEKTON(RoomType.TEKTON),
    RAIDS_TIGHTROPE(RoomType.TIGHTROPE),
    RAIDS_GUARDIANS(RoomType.GUARDIANS),
    RAIDS_CRABS(RoomType.CRABS),
    RAIDS_VESPULA(RoomType.VESPULA);

    @Getter
    private final RoomType roomType;

    RaidChunk(RoomType roomType) {
        this.roomType = roomType;
    }

    /** The room template of the given chunk data, or null when it is none (-1 for no chunk). */
    public static RaidChunk fromTemplateChunk(int chunkData) {
        // Shift binds tighter than &, so this keeps bits 14-23; e.g. template x 29 gives block 7,
        // RAIDS_VASA.
        int block = (chunkData >> 14 & 0x3FF) / 4;
        // An x of 80 or more has no block here and gives null.
        return chunkData != -1 && block < values().length ? values()[block] : null;
    }
}
