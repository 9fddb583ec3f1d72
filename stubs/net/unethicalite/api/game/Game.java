// Stand-in for the game client's API: logging out of the world.
package net.unethicalite.api.game;

import net.runelite.api.Client;
import net.runelite.api.GameState;
import net.unethicalite.client.Static;

public final class Game {
    private Game() {
    }

    public static void logout() {
        Client client = Static.getClient();
        client.setGameState(GameState.LOGIN_SCREEN);
        client.log("Logout");
    }
}
