package squire.chambers.tasks;

import lombok.Getter;

/**
 * The state an animation of the last boss's hand or head shows, named as ChambersTracker switches
 * on them. The head's attack states restart the attack countdown.
 */
public enum ChamberPhase {
    UNKNOWN(-1, false),
    ANIM_SPEC_MELEE(7356, false),
    ANIM_SPEC_MAGE(7357, false),
    ANIM_MAGE(7358, false),
    ANIM_MELEE(7359, false),
    ANIM_RANG(7360, false),
    ANIM_EXHALE(7361, false),
    SHIELD_OPEN(7362, false),
    SHIELD_CLOSED(7363, false),
    HEAL_START_RANG(7335, false),
    HEAL_START_MAGE(7336, false),
    CD_EXH_START(7337, true),
    CD_EXH(7338, true),
    CD_EXH_END(7339, true),
    MAGE_END(7340, true),
    HEAL_END(7341, true),
    RANG_END(7342, true),
    HEAL_REAL(7364, false),
    HEAL_RANG(7365, false),
    HEAL_MAGE(7366, false);

    @Getter
    private final int animationId;
    @Getter
    private final boolean countdownTrigger;

    ChamberPhase(int animationId, boolean countdownTrigger) {
        this.animationId = animationId;
        this.countdownTrigger = countdownTrigger;
    }

    /** The state the given animation shows; UNKNOWN for any other animation. */
    public static ChamberPhase fromAnimation(int animationId) {
        for (ChamberPhase phase : values()) {
            if (phase.animationId == animationId) {
                return phase;
            }
        }
        return UNKNOWN;
    }
}
