// Stand-in for the game client's API: a set of items to wear, one item id per slot, checked against the world's equipment.
package net.runelite.client.plugins.squire.equipment;

import java.util.EnumMap;
import java.util.Map;

import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.unethicalite.api.game.Gear;
import net.unethicalite.api.items.Equipment;

public class EquipmentSetup {
    private final Map<EquipmentInventorySlot, Integer> items = new EnumMap<>(EquipmentInventorySlot.class);

    public EquipmentSetup(Map<EquipmentInventorySlot, Integer> items) {
        this.items.putAll(items);
    }

    /** The item id for the slot, or -1 when the setup leaves it alone. */
    public int get(EquipmentInventorySlot slot) {
        return items.getOrDefault(slot, -1);
    }

    public int[] getIds() {
        return items.values().stream().mapToInt(Integer::intValue).toArray();
    }

    /** A copy with the slot set to the item. */
    public EquipmentSetup derive(EquipmentInventorySlot slot, int id) {
        EquipmentSetup copy = new EquipmentSetup(items);
        copy.items.put(slot, id);
        return copy;
    }

    /** Every slot the setup names is worn with its item. */
    public boolean isEquipped() {
        return items.entrySet().stream().allMatch(e -> {
            Item worn = Equipment.fromSlot(e.getKey());
            return e.getValue() <= 0 ? worn == null : worn != null && worn.getId() == e.getValue();
        });
    }

    public boolean isFullyEquipped() {
        return isEquipped();
    }

    public void swap() {
        Gear.swapTo(this);
    }
}
