// Stand-in for the game client's API: a non-player character; interacting with it is logged, an attack makes it the player's target.
package net.runelite.api;

import lombok.Getter;
import lombok.Setter;
import net.unethicalite.client.Static;

@Getter
@Setter
public class NPC extends Actor {
    private int id;
    private int index;
    private String[] actions = new String[0];

    public boolean hasAction(String... names) {
        return Actions.has(actions, names);
    }

    public void interact(String action) {
        Client client = Static.getClient();
        if ("Attack".equals(action) && client.getLocalPlayer() != null) {
            client.getLocalPlayer().setInteracting(this);
        }
        client.log("NPC " + getName() + "#" + id + " @ " + getWorldLocation() + ": " + action);
    }
}
