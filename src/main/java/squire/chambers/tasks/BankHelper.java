package squire.chambers.tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.runelite.api.Item;
import net.unethicalite.api.items.Bank;

/**
 * The raid's storage as the tasks read it: whether it is open and what it holds.
 */
public final class BankHelper {

    private BankHelper() {
    }

    public static boolean isOpen() {
        return Bank.isOpen();
    }

    public static Items items() {
        return new Items(Bank.getAll());
    }

    /**
     * The stored items at the time of the call; each lookup gives a new list the caller may add to.
     */
    public static final class Items {
        private final List<Item> stored;

        private Items(List<Item> stored) {
            this.stored = stored;
        }

        public List<Item> withIds(int... ids) {
            return matching(item -> containsId(ids, item.getId()));
        }

        public List<Item> matching(Predicate<Item> filter) {
            List<Item> found = new ArrayList<>();
            for (Item item : stored) {
                if (item != null && filter.test(item)) {
                    found.add(item);
                }
            }
            return found;
        }

        public boolean containsAny(int... ids) {
            return !withIds(ids).isEmpty();
        }

        private static boolean containsId(int[] ids, int id) {
            for (int wanted : ids) {
                if (wanted == id) {
                    return true;
                }
            }
            return false;
        }
    }
}
