// Stand-in for the game client's API: where the static helpers find the one world.
package net.unethicalite.client;

import lombok.Getter;
import lombok.Setter;
import net.runelite.api.Client;

public final class Static {
    @Getter
    @Setter
    private static Client client;

    private Static() {
    }
}
