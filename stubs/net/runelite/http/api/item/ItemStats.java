// Stand-in for the game client's API: an item's stats; equipable items carry their equipment stats.
package net.runelite.http.api.item;

import lombok.Value;

@Value
public class ItemStats {
    ItemEquipmentStats equipment;

    public boolean isEquipable() {
        return equipment != null;
    }
}
