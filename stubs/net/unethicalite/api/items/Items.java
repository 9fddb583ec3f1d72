// Stand-in for the game client's API: queries over one item container of the world, seen through a filter.
package net.unethicalite.api.items;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import net.runelite.api.InventoryID;
import net.runelite.api.Item;
import net.unethicalite.client.Static;

public class Items {
    private final InventoryID container;
    private final Predicate<Item> filter;

    public Items(InventoryID container, Predicate<Item> filter) {
        this.container = container;
        this.filter = filter;
    }

    public List<Item> all(Predicate<Item> predicate) {
        return Static.getClient().getItems(container).stream().filter(filter).filter(predicate).toList();
    }

    public List<Item> all(int... ids) {
        return all(ids(ids));
    }

    public Item first(Predicate<Item> predicate) {
        return all(predicate).stream().findFirst().orElse(null);
    }

    public Item first(int... ids) {
        return first(ids(ids));
    }

    public Item first(String... names) {
        return first(names(names));
    }

    /** Items, or with stacks their summed quantity. */
    public int count(boolean stacks, Predicate<Item> predicate) {
        return all(predicate).stream().mapToInt(i -> stacks ? i.getQuantity() : 1).sum();
    }

    public int count(boolean stacks, int... ids) {
        return count(stacks, ids(ids));
    }

    public int count(boolean stacks, String... names) {
        return count(stacks, names(names));
    }

    public boolean exists(int id) {
        return first(id) != null;
    }

    static Predicate<Item> ids(int... ids) {
        return i -> Arrays.stream(ids).anyMatch(id -> id == i.getId());
    }

    static Predicate<Item> names(String... names) {
        return i -> i.getName() != null && Arrays.asList(names).contains(i.getName());
    }
}
