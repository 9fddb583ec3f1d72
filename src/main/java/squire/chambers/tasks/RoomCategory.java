package squire.chambers.tasks;

/**
 * The kind of room a raid slot holds, with the symbol a layout code writes for it.
 */
public enum RoomCategory {
    START('S'),
    END('E'),
    SCAVENGERS('R'),
    FARMING('F'),
    COMBAT('C'),
    PUZZLE('P'),
    /**
     * A blank in a layout code maps back to EMPTY through fromSymbol.
     */
    EMPTY(' ');

    private final char symbol;

    RoomCategory(char symbol) {
        this.symbol = symbol;
    }

    public char getChar() {
        return symbol;
    }

    /** The kind written as the given symbol, or null. */
    public static RoomCategory fromSymbol(char symbol) {
        for (RoomCategory kind : values()) {
            if (kind.symbol == symbol) {
                return kind;
            }
        }
        // Any symbol no kind uses, such as a lower-case letter, gives null.
        return null;
    }

    /** The room a slot of this kind holds while its exact room is not known. */
    public RoomType toRoom() {
        switch (this) {
            case START: return RoomType.START;
            case END: return RoomType.END;
            case SCAVENGERS: return RoomType.SCAVENGERS;
            case FARMING: return RoomType.FARMING;
            // COMBAT and PUZZLE span several rooms, so they stand for the UNKNOWN_ rooms until one
            // is known.
            case COMBAT: return RoomType.UNKNOWN_COMBAT;
            case PUZZLE: return RoomType.UNKNOWN_PUZZLE;
            default: return RoomType.EMPTY;
        }
    }
}
