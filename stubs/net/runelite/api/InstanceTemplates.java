// Stand-in for the game client's API: the map templates a raid instance is built from.
package net.runelite.api;

public enum InstanceTemplates {
    RAIDS_LOBBY,
    RAIDS_START,
    RAIDS_END,
    RAIDS_SCAVENGERS,
    RAIDS_SCAVENGERS2,
    RAIDS_SHAMANS,
    RAIDS_VASA,
    RAIDS_VANGUARDS,
    RAIDS_ICE_DEMON,
    RAIDS_THIEVING,
    RAIDS_FARMING,
    RAIDS_FARMING2,
    RAIDS_MUTTADILES,
    RAIDS_MYSTICS,
    RAIDS_TEKTON,
    RAIDS_TIGHTROPE,
    RAIDS_GUARDIANS,
    RAIDS_CRABS,
    RAIDS_VESPULA
}
