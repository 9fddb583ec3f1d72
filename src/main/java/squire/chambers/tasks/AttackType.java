package squire.chambers.tasks;

/**
 * The special attack the last boss announced.
 */
public enum AttackType {
    UNKNOWN,
    ACID,
    CRYSTAL,
    FLAME
}
