// Stand-in for the game client's API: an item in a container; using it is logged and applied to the world where the effect is plain.
package net.runelite.api;

import java.util.Arrays;
import java.util.List;
import java.util.stream.IntStream;

import lombok.Getter;
import lombok.Setter;
import net.runelite.api.coords.WorldPoint;
import net.runelite.http.api.item.ItemStats;
import net.unethicalite.client.Static;

@Getter
@Setter
public class Item {
    private final int id;
    private final String name;
    private int quantity;
    private int slot;
    private int widgetId;
    private String[] actions = new String[0];

    public Item(int id, String name, int quantity) {
        this.id = id;
        this.name = name;
        this.quantity = quantity;
    }

    public boolean hasAction(String... names) {
        return Actions.has(actions, names);
    }

    /** Uses the first of the actions the item offers (the first given when it offers none). */
    public void interact(String... names) {
        String action = Arrays.stream(names).filter(n -> Actions.has(actions, n)).findFirst()
                .orElse(names.length > 0 ? names[0] : null);
        Client client = Static.getClient();
        client.log(this + ": " + action);
        if ("Eat".equals(action)) {
            // Eating only takes the item away; hitpoints stay as they are, unlike in the game.
            client.getInventory().remove(this);
        } else if ("Drop".equals(action)) {
            drop(client);
        } else if ("Wield".equals(action) || "Wear".equals(action) || "Equip".equals(action)) {
            equip(client);
        }
    }

    public void drop() {
        Client client = Static.getClient();
        client.log(this + ": Drop");
        drop(client);
    }

    public void useOn(TileObject object) {
        // Only logged: the world does not change, unlike in the game, where using an item on
        // something has an effect.
        Static.getClient().log(this + ": Use -> Object " + object.getName() + "#" + object.getId() + " @ " + object.getWorldLocation());
    }

    public void useOn(Item other) {
        Static.getClient().log(this + ": Use -> " + other);
    }

    private void drop(Client client) {
        if (client.getInventory().remove(this) && client.getLocalPlayer() != null) {
            TileItem ground = new TileItem();
            ground.setId(id);
            ground.setName(name);
            ground.setQuantity(quantity);
            ground.setWorldLocation(client.getLocalPlayer().getWorldLocation());
            client.getGroundItems().add(ground);
        }
    }

    /**
     * Moves the item into its equipment slot (from the item's stats), the worn one into its inventory slot; a
     * two-handed weapon also takes off the shield, and a shield the two-handed weapon, into a free slot.
     */
    void equip(Client client) {
        ItemStats stats = Static.getItemManager().getItemStats(id, false);
        if (stats == null || !stats.isEquipable()) {
            return;
        }
        int equipSlot = stats.getEquipment().getSlot();
        int weapon = EquipmentInventorySlot.WEAPON.getSlotIdx();
        int shield = EquipmentInventorySlot.SHIELD.getSlotIdx();
        List<Item> off = client.getEquipment().stream().filter(worn -> worn.getSlot() == equipSlot
                || stats.getEquipment().isTwoHanded() && worn.getSlot() == shield
                || equipSlot == shield && worn.getSlot() == weapon && isTwoHanded(worn)).toList();
        if (client.getInventory().size() - 1 + off.size() > Client.INVENTORY_SIZE || !client.getInventory().remove(this)) {
            return;
        }
        int to = slot;
        for (Item worn : off) {
            client.getEquipment().remove(worn);
            worn.setSlot(to);
            client.getInventory().add(worn);
            to = IntStream.range(0, Client.INVENTORY_SIZE)
                    .filter(s -> client.getInventory().stream().noneMatch(i -> i.getSlot() == s)).findFirst().orElse(-1);
        }
        slot = equipSlot;
        client.getEquipment().add(this);
    }

    private static boolean isTwoHanded(Item item) {
        ItemStats stats = Static.getItemManager().getItemStats(item.getId(), false);
        return stats != null && stats.isEquipable() && stats.getEquipment().isTwoHanded();
    }

    @Override
    public String toString() {
        return "Item " + name + "#" + id;
    }
}
