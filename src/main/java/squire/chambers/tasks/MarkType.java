package squire.chambers.tasks;

import lombok.Getter;

/**
 * What the last boss marked a player with, and for how many ticks the mark lasts.
 */
public enum MarkType {
    ACID(23),
    TELEPORT(8),
    BURN(5);

    @Getter
    private final int duration;

    MarkType(int duration) {
        this.duration = duration;
    }
}
