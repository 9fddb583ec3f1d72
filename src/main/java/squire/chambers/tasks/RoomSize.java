/*
 * Five room sizes, declared in order from TINY to MASSIVE.
 */
package squire.chambers.tasks;

public enum RoomSize {
    TINY,
    SMALL,
    MEDIUM,
    LARGE,
    MASSIVE
}
