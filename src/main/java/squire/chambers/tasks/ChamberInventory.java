/*
 * Static helpers for counting, finding and listing items in the player inventory by id, name or
 * predicate. Each helper hands its query to the shared ItemLookup.inventory instance. The
 * constructor builds an Items view over InventoryID.INVENTORY.
 */
package squire.chambers.tasks;

import java.util.List;
import java.util.function.Predicate;

import net.runelite.api.InventoryID;
import net.runelite.api.Item;
import net.unethicalite.api.commons.Predicates;
import net.unethicalite.api.items.Items;

public class ChamberInventory extends Items {

    public ChamberInventory() {
        // The lambda stamps each item it is given with the same packed widget id and returns true,
        // so it never rejects an item.
        super(InventoryID.INVENTORY, i -> {
            // packed widget id: group 551, child 1
            i.setWidgetId(0x2270001);
            return true;
        });
    }

    /**
     * The filter flag is passed as false here, as it is in countIds and countNamed.
     */
    public static int countMatches(Predicate<Item> predicate) {
        return ItemLookup.inventory.count(false, predicate);
    }

    public static int countIds(int... ids) {
        return countIdsFiltered(false, ids);
    }

    public static int countIdsFiltered(boolean filter, int... ids) {
        return ItemLookup.inventory.count(filter, ids);
    }

    public static int countMatching(boolean filter, Predicate<Item> predicate) {
        return ItemLookup.inventory.count(filter, predicate);
    }

    public static int countNamed(String... names) {
        return countNamedFiltered(false, names);
    }

    public static int countNamedFiltered(boolean filter, String... names) {
        return ItemLookup.inventory.count(filter, names);
    }

    public static Item firstId(int... ids) {
        return ItemLookup.inventory.first(ids);
    }

    public static Item firstMatching(Predicate<Item> predicate) {
        return ItemLookup.inventory.first(predicate);
    }

    public static Item firstNamed(String... names) {
        return ItemLookup.inventory.first(names);
    }

    public static List<Item> allIds(int... ids) {
        return ItemLookup.inventory.all(ids);
    }

    public static List<Item> allMatching(Predicate<Item> predicate) {
        return ItemLookup.inventory.all(predicate);
    }

    public static List<Item> allNamed(String... names) {
        // Names are first turned into a predicate by Predicates.names, unlike allIds, which passes
        // the ids through as they are.
        return ItemLookup.inventory.all(Predicates.names(names));
    }

    /**
     * The predicate accepts every item, so this returns all inventory items.
     */
    public static List<Item> allItems() {
        return allMatching(item -> true);
    }

    /**
     * This stops at the first id that exists, and an empty argument list returns true.
     */
    public static boolean noneExistIds(int... ids) {
        for (int id : ids) {
            if (ItemLookup.inventory.exists(id)) {
                return false;
            }
        }
        return true;
    }

    public static boolean noneExist(List<Integer> ids) {
        // This does the same check for a List, but unboxing a null element throws
        // NullPointerException.
        for (int id : ids) {
            if (ItemLookup.inventory.exists(id)) {
                return false;
            }
        }
        return true;
    }
}
