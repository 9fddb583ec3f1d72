/*
 * Gives eight item ids made-up stats in the item manager reached through Static, then lets a
 * player wear the sword and carry the rest. The tests ask EquipmentLoadouts and the plugin which
 * item fills each slot, per room or per style. That shows the ranking: damage beats accuracy, the
 * worn item wins a tie, and a two-handed special attack weapon clears the shield slot. A weapon
 * becomes the spec weapon once it is listed in enum 906.
 */
package squire.chambers.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import gg.squire.cox.TestHost;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.runelite.api.EnumComposition;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.runelite.http.api.item.ItemEquipmentStats;
import net.runelite.http.api.item.ItemStats;
import net.unethicalite.client.Static;
import org.junit.jupiter.api.Test;

class EquipmentLoadoutsTest
{
    /**
     * These ids only need to differ from each other; each one's meaning comes from the stats it is
     * given in ownedGear.
     */
    static final int WORN_SWORD = 9001;
    static final int MACE = 9002;
    static final int AXE = 9003;
    static final int BOW = 9004;
    static final int CROSSBOW = 9005;
    static final int STAFF = 9006;
    static final int SHIELD = 9007;
    static final int MAUL = 9008;

    /** Gives the item stats: slot, two-handed, ranged/magic accuracy and damage, then melee strength and stab/slash/crush accuracy. */
    static void stats(int id, EquipmentInventorySlot slot, boolean twoHanded, int arange, int amagic, int rstr, int mdmg, int str, int astab, int aslash, int acrush)
    {
        // The stats are stored in the order of the constructor arguments, with the slot passed as
        // its index.
        Static.getItemManager().getStats().put(id, new ItemStats(new ItemEquipmentStats(slot.getSlotIdx(), twoHanded, arange, amagic, rstr, mdmg, str, astab, aslash, acrush)));
    }

    /** A player wearing a sword and carrying a mace, an axe, a bow, a crossbow, a staff and a shield. */
    static TestHost ownedGear() throws Exception
    {
        TestHost host = new TestHost().start();
        // Sword and mace tie at strength 50 and accuracy 60, split between stab and crush. The
        // axe's strength of 70 tops melee. The crossbow's ranged strength of 10 is the only ranged
        // damage, and the bow has only accuracy. The staff is the only magic item, and the maul is
        // two-handed.
        stats(WORN_SWORD, EquipmentInventorySlot.WEAPON, false, 0, 0, 0, 0, 50, 60, 0, 0);
        stats(MACE, EquipmentInventorySlot.WEAPON, false, 0, 0, 0, 0, 50, 0, 0, 60);
        stats(AXE, EquipmentInventorySlot.WEAPON, false, 0, 0, 0, 0, 70, 0, 10, 0);
        stats(BOW, EquipmentInventorySlot.WEAPON, true, 60, 0, 0, 0, 0, 0, 0, 0);
        stats(CROSSBOW, EquipmentInventorySlot.WEAPON, false, 40, 0, 10, 0, 0, 0, 0, 0);
        stats(STAFF, EquipmentInventorySlot.WEAPON, false, 0, 20, 0, 5, 0, 0, 0, 0);
        stats(SHIELD, EquipmentInventorySlot.SHIELD, false, 0, 0, 0, 0, 1, 0, 0, 0);
        stats(MAUL, EquipmentInventorySlot.WEAPON, true, 0, 0, 0, 0, 60, 0, 0, 0);
        Item sword = new Item(WORN_SWORD, "Sword", 1);
        // The slot index marks the sword as the worn weapon.
        sword.setSlot(EquipmentInventorySlot.WEAPON.getSlotIdx());
        host.client.getEquipment().add(sword);
        for (int id : new int[]{MACE, AXE, BOW, CROSSBOW, STAFF, SHIELD})
        {
            host.client.getInventory().add(new Item(id, "Item " + id, 1));
        }
        return host;
    }

    @Test
    void eachRoomGetsTheBestOwnedGearForItsStyle() throws Exception
    {
        TestHost host = ownedGear();

        EquipmentSetup melee = EquipmentLoadouts.getSetup(EquipmentLoadouts.getLoadout(RoomType.TEKTON));
        // The axe's strength of 70 beats the sword's and mace's 50, and the shield, with strength
        // 1, fills the shield slot.
        assertEquals(AXE, melee.get(EquipmentInventorySlot.WEAPON));
        assertEquals(SHIELD, melee.get(EquipmentInventorySlot.SHIELD));
        assertEquals(CROSSBOW, EquipmentLoadouts.getSetup(EquipmentLoadouts.getLoadout(RoomType.VESPULA)).get(EquipmentInventorySlot.WEAPON));
        // The staff is the only item with magic stats, so it is the mage weapon.
        assertEquals(STAFF, host.plugin.getMageHandSetup().get(EquipmentInventorySlot.WEAPON));
        assertEquals(AXE, host.plugin.getMeleeHandSetup().get(EquipmentInventorySlot.WEAPON));

        // No special attack weapon owned: no spec setup, and the spec gear is the melee gear
        assertNull(EquipmentLoadouts.getSpecSetupId());
        assertEquals(AXE, host.plugin.getSpecSetup().get(EquipmentInventorySlot.WEAPON));

        host.client.getEnums().put(906, new EnumComposition(new int[]{MAUL}));
        host.client.getInventory().add(new Item(MAUL, "Maul", 1));
        EquipmentSetup spec = EquipmentLoadouts.getSetup(EquipmentLoadouts.getSpecSetupId());
        assertEquals(MAUL, spec.get(EquipmentInventorySlot.WEAPON));
        // The maul is two-handed, so the spec setup leaves the shield slot at 0.
        assertEquals(0, spec.get(EquipmentInventorySlot.SHIELD));
        assertEquals(MAUL, EquipmentLoadouts.getSpecWeapon().getId());
    }

    @Test
    void damageComesFirstThenAccuracyAndTheWornItemStaysOnATie() throws Exception
    {
        // With the axe removed, the sword and mace are the best melee weapons and are tied.
        ownedGear().client.getInventory().removeIf(item -> item.getId() == AXE);

        // The sword (worn) and the mace give the same strength and accuracy
        assertEquals(WORN_SWORD, EquipmentLoadouts.getSetup(EquipmentLoadouts.Style.MELEE).get(EquipmentInventorySlot.WEAPON));
        // The crossbow's ranged strength beats the bow's accuracy
        EquipmentSetup ranged = EquipmentLoadouts.getSetup(EquipmentLoadouts.Style.RANGED);
        // The bow's 60 accuracy beats the crossbow's 40, but the crossbow's ranged strength of 10
        // against 0 decides it first.
        assertEquals(CROSSBOW, ranged.get(EquipmentInventorySlot.WEAPON));
        // The crossbow is not two-handed, so the ranged setup also takes the shield.
        assertEquals(SHIELD, ranged.get(EquipmentInventorySlot.SHIELD));
    }
}
