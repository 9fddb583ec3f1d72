// Stand-in for the game client's API: the worn-equipment slots the plugin names; an item's slot is its index here.
package net.runelite.api;

public enum EquipmentInventorySlot {
    CAPE,
    WEAPON,
    BODY,
    SHIELD;

    public int getSlotIdx() {
        return ordinal();
    }
}
