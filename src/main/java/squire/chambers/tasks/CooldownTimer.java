/*
 * Keeps a tick-based countdown driven by one varbit. The event handler starts the countdown when
 * the value is positive and clears it when the value is zero or less, and getTicksRemaining
 * measures it against the client's current tick. Both fields use constants[0], which is -1, as the
 * idle marker.
 */
package squire.chambers.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import net.runelite.api.Client;
import net.runelite.api.events.VarbitChanged;
import net.runelite.client.eventbus.Subscribe;

/**
 * Tracks a varbit-driven countdown, measured in game ticks.
 */
@Singleton
public class CooldownTimer {
    int varbitValue;
    @Inject
    SquireChambersPlugin plugin;
    private static int[] constants;
    @Inject
    Client client;
    @Inject
    SquireChambersConfig config;
    int expiryTick;

    public int getTicksRemaining() {
        // When idle this returns -1 instead of a difference; otherwise an expiry of 100 at tick 97
        // gives 3, and an expiry that has passed gives zero or a negative number.
        if (intEquals(this.expiryTick, constants[0])) {
            return constants[0];
        }
        return this.expiryTick - this.client.getTickCount();
    }

    static {
        initConstants();
    }

    private static void initConstants() {
        constants = new int[3];
        constants[0] = -" ".length();
        constants[1] = -(~0x14e0 & 0x56f5) & (~0x2040 & 0x777e);
        constants[2] = 0x7A ^ 0x43 ^ (0xE4 ^ 0xC4);
    }

    public CooldownTimer() {
        this.expiryTick = constants[0];
        this.varbitValue = constants[0];
    }

    @Subscribe
    public void onVarbitChanged(VarbitChanged event) {
        if (intEquals(event.getVarbitId(), constants[1])) {
            int tick = this.client.getTickCount();
            if (isNotPositive(event.getValue())) {
                this.expiryTick = constants[0];
                this.varbitValue = constants[0];
                return;
            }
            // Only a countdown that is idle or already expired restarts, so repeated positive
            // values while it runs keep the first expiry.
            if (isNotPositive(this.expiryTick - tick)) {
                this.expiryTick = tick + constants[2];
            }
            this.varbitValue = event.getValue();
        }
    }

    /** Stops the countdown, as a cleared varbit does. */
    public void reset() {
        this.expiryTick = constants[0];
        this.varbitValue = constants[0];
    }

    public int getVarbitValue() {
        return this.varbitValue;
    }

    private static boolean isNotPositive(int i) {
        return i <= 0;
    }

    private static boolean intEquals(int n, int n2) {
        return n == n2;
    }
}
