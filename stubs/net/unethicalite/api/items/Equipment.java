// Stand-in for the game client's API: what the player wears in the world.
package net.unethicalite.api.items;

import java.util.List;
import java.util.function.Predicate;

import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.InventoryID;
import net.runelite.api.Item;

public final class Equipment {
    private static final Items ITEMS = new Items(InventoryID.EQUIPMENT, i -> true);

    private Equipment() {
    }

    public static List<Item> getAll() {
        return ITEMS.all(i -> true);
    }

    public static Item fromSlot(EquipmentInventorySlot slot) {
        return ITEMS.first(i -> i.getSlot() == slot.getSlotIdx());
    }

    public static Item getFirst(Predicate<Item> filter) {
        return ITEMS.first(filter);
    }

    public static boolean contains(Predicate<Item> filter) {
        return getFirst(filter) != null;
    }

    public static boolean contains(int... ids) {
        return ITEMS.first(ids) != null;
    }
}
