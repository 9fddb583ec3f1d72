package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.cox.SquireChambersConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.runelite.client.game.ItemManager;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.runelite.http.api.item.ItemEquipmentStats;
import net.runelite.http.api.item.ItemStats;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.client.Static;

/**
 * The gear for each room: a room names a style (its key), and a style's setup is the best gear the
 * player owns (worn or carried) for it, slot by slot by the items' stats, as LoadoutTestTask searches
 * it. The spec setup is the melee setup holding the special attack weapon the player owns.
 */
public class EquipmentLoadouts
{
    public enum Style
    {
        MELEE,
        RANGED,
        MAGIC,
        SPEC
    }

    // The game's table of special attack weapons, keyed by the weapons' ids (as OlmMeleeSpecTask reads it)
    private static final int SPEC_WEAPONS = 906;

    @Inject
    private static SquireChambersConfig config;

    public static Style getLoadout(RoomType room)
    {
        switch (room)
        {
            case VESPULA:
            case MUTTADILES:
            case TIGHTROPE:
                return Style.RANGED;
            case ICE_DEMON:
                return Style.MAGIC;
            default:
                return Style.MELEE;
        }
    }

    public static EquipmentSetup getSetup(Style style)
    {
        Map<EquipmentInventorySlot, Integer> ids = bestGear(style == Style.SPEC ? Style.MELEE : style);
        Item specWeapon = style == Style.SPEC ? getSpecWeapon() : null;
        if (specWeapon != null)
        {
            ids.put(EquipmentInventorySlot.WEAPON, specWeapon.getId());
        }

        Integer weapon = ids.get(EquipmentInventorySlot.WEAPON);
        if (weapon != null && stats(weapon).getEquipment().isTwoHanded())
        {
            ids.put(EquipmentInventorySlot.SHIELD, 0);
        }
        return new EquipmentSetup(ids);
    }

    public static Style getSpecSetupId()
    {
        return getSpecWeapon() == null ? null : Style.SPEC;
    }

    public static Item getSpecWeapon()
    {
        int[] specWeapons = Static.getClient().getEnum(SPEC_WEAPONS).getKeys();
        return owned().stream()
                .filter(item -> Arrays.stream(specWeapons).anyMatch(id -> id == item.getId()))
                .findFirst()
                .orElse(null);
    }

    public static EquipmentSetup olmSetup()
    {
        return getSetup(Style.RANGED);
    }

    public static EquipmentSetup scavengersSetup()
    {
        return getSetup(Style.MELEE);
    }

    /** The bank loadout picked in the config, or null when none is. */
    public static BankLoadout getActiveLoadout()
    {
        return config.bankLoadout().selected(BankLoadout.class);
    }

    public static EquipmentSetup getEquippedItems()
    {
        Map<EquipmentInventorySlot, Integer> ids = new EnumMap<>(EquipmentInventorySlot.class);
        for (EquipmentInventorySlot slot : EquipmentInventorySlot.values())
        {
            Item worn = Equipment.fromSlot(slot);
            ids.put(slot, worn == null ? 0 : worn.getId());
        }
        return new EquipmentSetup(ids);
    }

    private static Map<EquipmentInventorySlot, Integer> bestGear(Style style)
    {
        Comparator<ItemEquipmentStats> better = byStats(style);
        Map<EquipmentInventorySlot, Integer> best = new EnumMap<>(EquipmentInventorySlot.class);
        for (Item item : owned())
        {
            ItemStats stats = stats(item.getId());
            if (stats == null || !stats.isEquipable())
            {
                continue;
            }

            EquipmentInventorySlot slot = EquipmentInventorySlot.values()[stats.getEquipment().getSlot()];
            Integer current = best.get(slot);
            if (current == null || better.compare(stats.getEquipment(), stats(current).getEquipment()) > 0)
            {
                best.put(slot, item.getId());
            }
        }
        return best;
    }

    // Damage bonus first, then accuracy
    private static Comparator<ItemEquipmentStats> byStats(Style style)
    {
        switch (style)
        {
            case RANGED:
                return Comparator.comparingDouble(ItemEquipmentStats::getRstr)
                        .thenComparingDouble(ItemEquipmentStats::getArange);
            case MAGIC:
                return Comparator.comparingDouble(ItemEquipmentStats::getMdmg)
                        .thenComparingDouble(ItemEquipmentStats::getAmagic);
            default:
                return Comparator.comparingDouble(ItemEquipmentStats::getStr)
                        .thenComparingDouble(s -> Math.max(s.getAstab(), Math.max(s.getAslash(), s.getAcrush())));
        }
    }

    // Worn items first, so that of two items as good the worn one stays on
    private static List<Item> owned()
    {
        List<Item> items = new ArrayList<>(Equipment.getAll());
        items.addAll(Inventory.getAll());
        return items;
    }

    private static ItemStats stats(int itemId)
    {
        ItemManager itemManager = Static.getItemManager();
        return itemManager.getItemStats(itemId, false);
    }
}
