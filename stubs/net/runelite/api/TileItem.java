// Stand-in for the game client's API: an item lying on a tile; taking it moves it into the inventory.
package net.runelite.api;

import lombok.Getter;
import lombok.Setter;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

@Getter
@Setter
public class TileItem implements Locatable {
    private int id;
    private String name;
    private int quantity = 1;
    private WorldPoint worldLocation;

    public void interact(String action) {
        Client client = Static.getClient();
        client.log("Ground item " + name + "#" + id + " @ " + worldLocation + ": " + action);
        if ("Take".equals(action) && client.getInventory().size() < Client.INVENTORY_SIZE && client.getGroundItems().remove(this)) {
            Item item = new Item(id, name, quantity);
            item.setSlot(client.getInventory().size());
            client.getInventory().add(item);
        }
    }
}
