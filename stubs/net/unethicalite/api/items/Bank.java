// Stand-in for the game client's API: the bank screen (whether it is open, what it holds, its PIN window and the inventory shown beside it).
package net.unethicalite.api.items;

import java.util.List;

import net.runelite.api.Item;
import net.unethicalite.client.Static;

public final class Bank {
    private Bank() {
    }

    public static boolean isOpen() {
        return Static.getClient().isBankOpen();
    }

    public static List<Item> getAll() {
        return List.copyOf(Static.getClient().getBank());
    }

    public static boolean isPinWindowOpen() {
        return Static.getClient().isBankPinOpen();
    }

    public static final class Inventory {
        private Inventory() {
        }

        public static List<Item> getAll() {
            return net.unethicalite.api.items.Inventory.getAll();
        }
    }
}
