// Stand-in for the game client's API: the player's inventory in the world.
package net.unethicalite.api.items;

import java.util.List;
import java.util.function.Predicate;

import net.runelite.api.Client;
import net.runelite.api.InventoryID;
import net.runelite.api.Item;
import net.unethicalite.client.Static;

public final class Inventory {
    private static final Items ITEMS = new Items(InventoryID.INVENTORY, i -> true);

    private Inventory() {
    }

    public static List<Item> getAll() {
        return ITEMS.all(i -> true);
    }

    public static List<Item> getAll(int... ids) {
        return ITEMS.all(ids);
    }

    public static Item getFirst(Predicate<Item> filter) {
        return ITEMS.first(filter);
    }

    public static Item getFirst(int... ids) {
        return ITEMS.first(ids);
    }

    public static Item getFirst(String... names) {
        return ITEMS.first(names);
    }

    public static boolean contains(Predicate<Item> filter) {
        return getFirst(filter) != null;
    }

    public static boolean contains(int... ids) {
        return getFirst(ids) != null;
    }

    public static boolean contains(String... names) {
        return getFirst(names) != null;
    }

    public static int getCount(Predicate<Item> filter) {
        return ITEMS.count(false, filter);
    }

    public static int getCount(int... ids) {
        return ITEMS.count(false, ids);
    }

    public static int getCount(boolean stacks, int... ids) {
        return ITEMS.count(stacks, ids);
    }

    public static boolean isFull() {
        return Static.getClient().getInventory().size() >= Client.INVENTORY_SIZE;
    }

    public static void dropAll(int... ids) {
        getAll(ids).forEach(Item::drop);
    }
}
