// Stand-in for the game client's API: which item container.
package net.runelite.api;

public enum InventoryID {
    INVENTORY,
    EQUIPMENT
}
