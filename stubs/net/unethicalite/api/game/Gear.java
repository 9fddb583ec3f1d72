// Stand-in for the game client's API: puts on, from the inventory, each item of a setup not yet worn.
package net.unethicalite.api.game;

import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;

public final class Gear {
    private Gear() {
    }

    public static void swapTo(EquipmentSetup setup) {
        for (EquipmentInventorySlot slot : EquipmentInventorySlot.values()) {
            int id = setup.get(slot);
            Item worn = Equipment.fromSlot(slot);
            Item item = id > 0 && (worn == null || worn.getId() != id) ? Inventory.getFirst(id) : null;
            if (item != null) {
                item.interact("Wield");
            }
        }
    }
}
