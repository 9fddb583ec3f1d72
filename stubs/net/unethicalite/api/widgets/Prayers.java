// Stand-in for the game client's API: the prayers the player has on in the world; each change is logged.
package net.unethicalite.api.widgets;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import net.runelite.api.Client;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.runelite.api.Prayer;
import net.runelite.api.Skill;
import net.runelite.http.api.item.ItemEquipmentStats;
import net.runelite.http.api.item.ItemStats;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.client.Static;

public final class Prayers {
    private Prayers() {
    }

    public static int getPoints() {
        return Static.getClient().getBoostedSkillLevel(Skill.PRAYER);
    }

    public static boolean isEnabled(Prayer prayer) {
        return Static.getClient().getActivePrayers().contains(prayer);
    }

    public static boolean anyActive() {
        return !Static.getClient().getActivePrayers().isEmpty();
    }

    /**
     * This stub flips the set at once, so isEnabled sees the change straight away; in the game
     * client a toggle is a click that shows only after the game updates.
     */
    public static void toggle(Prayer prayer) {
        Client client = Static.getClient();
        boolean on = client.getActivePrayers().add(prayer) || !client.getActivePrayers().remove(prayer);
        client.log("Prayer " + prayer + ": " + (on ? "on" : "off"));
    }

    public static void disableAll() {
        List.copyOf(Static.getClient().getActivePrayers()).forEach(Prayers::toggle);
    }

    /** Turns the given prayers on and all others off. */
    public static void flick(List<Prayer> prayers) {
        flick(prayers, true);
    }

    /** Turns the given prayers on; turnOthersOff also turns every other prayer off. */
    public static void flick(List<Prayer> prayers, boolean turnOthersOff) {
        if (turnOthersOff) {
            List.copyOf(Static.getClient().getActivePrayers()).stream().filter(p -> !prayers.contains(p)).forEach(Prayers::toggle);
        }
        prayers.stream().distinct().filter(p -> !isEnabled(p)).forEach(Prayers::toggle);
    }

    /** The best offensive prayer the Prayer level allows for the weapon worn: magic or ranged by its attack bonus, else melee. */
    public static List<Prayer> getOffensive() {
        Item weapon = Equipment.fromSlot(EquipmentInventorySlot.WEAPON);
        ItemStats stats = weapon == null ? null : Static.getItemManager().getItemStats(weapon.getId(), false);
        ItemEquipmentStats bonus = stats == null ? null : stats.getEquipment();
        String kind = bonus == null ? "melee" : bonus.getAmagic() > 0 ? "magic" : bonus.getArange() > 0 ? "ranged" : "melee";
        int level = Static.getClient().getRealSkillLevel(Skill.PRAYER);
        return Arrays.stream(Prayer.values())
                .filter(p -> kind.equals(p.getBoosts()) && p.getLevel() <= level)
                .max(Comparator.comparingInt(Prayer::getLevel)).stream().toList();
    }
}
