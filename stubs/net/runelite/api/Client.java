// Stand-in for the game client's API: the one world the plugin plays in, held as plain state, with the log of every action taken on it.
package net.runelite.api;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Client {
    private boolean inInstancedRegion;
    private int tickCount;
    private int runEnergy;
    private boolean runEnabled;

    private final List<String> actionLog = new ArrayList<>();

    /** Appends one action taken on the world. */
    public void log(String action) {
        actionLog.add(action);
    }
}
