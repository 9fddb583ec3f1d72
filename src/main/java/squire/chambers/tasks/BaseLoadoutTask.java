package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.Task;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.unethicalite.api.entities.Players;

public abstract class BaseLoadoutTask extends Task {
    protected WorldPoint startLocation;
    protected WorldPoint altLocation;
    @Inject
    protected Client client;
    @Inject
    protected SquireChambersPlugin plugin;
    @Inject
    protected SquireChambersConfig config;
    protected static boolean flagEnabled;
    private static int[] intConstants;

    static {
        initIntConstants();
        flagEnabled = intConstants[2] != 0;
    }

    private static void initIntConstants() {
        intConstants = new int[6];
        intConstants[0] = 1254;
        intConstants[1] = 3571;
        intConstants[2] = 0;
        intConstants[3] = 1246;
        intConstants[4] = 3562;
        intConstants[5] = 1;
    }

    public BaseLoadoutTask() {
        this.startLocation = new WorldPoint(intConstants[0], intConstants[1], intConstants[2]);
        this.altLocation = new WorldPoint(intConstants[3], intConstants[4], intConstants[2]);
    }

    protected boolean isWaitingForLeader() {
        if (Players.getLocal() == null) {
            return intConstants[2] != 0;
        }
        return this.client.isInInstancedRegion() && RoomStateReader.getLevelState() == ChamberAction.WAITING_FOR_LEADER_TO_START;
    }

    protected BankLoadout getBankLoadout() {
        return this.config.bankLoadout().selected(BankLoadout.class);
    }

    protected abstract boolean execute();

    public boolean run() {
        if (this.config.pause()) {
            return intConstants[2] != 0;
        } else if (!this.plugin.isInRaid()) {
            return intConstants[2] != 0;
        } else {
            return this.execute();
        }
    }
}
