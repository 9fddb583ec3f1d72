/*
 * Tallies, for each equipped weapon id, how many of the local player's nonzero hitsplats landed on
 * the current target and their total damage. A hit is counted only if special attack was enabled
 * as of the previous tick. onGameTick caches the target, weapon and special state each tick,
 * onHitsplatApplied reads those cached values, and hasLowHitsplats checks three weapon ids against
 * the counts. Certain object spawns and despawns, a lost connection and the login screen clear
 * both maps through reset.
 */
package squire.chambers.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.squire.cox.SquireChambersConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Actor;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.GameState;
import net.runelite.api.events.GameObjectDespawned;
import net.runelite.api.events.GameObjectSpawned;
import net.runelite.api.events.GameStateChanged;
import net.runelite.api.events.GameTick;
import net.runelite.api.events.HitsplatApplied;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Equipment;

@Singleton
public class HitsplatTracker {
    @Inject
    SquireChambersConfig config;
    private boolean specEnabled;
    private static String[] messages;
    private boolean lastSpecEnabled;
    /**
     * Maps a weapon id to its number of counted hitsplats; each counted hit adds constants[2],
     * which is 1.
     */
    private final Map<Integer, Integer> hitsplatCounts = new HashMap<>();
    private int weaponId;
    private static int[] constants;
    private Actor interacting;
    private final Map<Integer, Integer> hitsplatDamage = new HashMap<>();

    static {
        initConstants();
        initMessages();
    }

    private static void initConstants() {
        constants = new int[8];
        constants[0] = ~0xA13 & 0x3F1B;
        constants[1] = (139 + 143 - 172 + 61 ^ 101 + 8 - 6 + 84) & (0xA0 ^ 0x99 ^ (0x62 ^ 0x4B) ^ -" ".length());
        constants[2] = " ".length();
        constants[3] = -(~0x5382 & 0x7F83) & (~0x1F0 & 0x7FFB);
        constants[4] = ~0x40E2 & 0x6EFE;
        constants[5] = -(~0x3420 & 0x3767) & (~0x800 & 0x7FFF);
        constants[6] = 0x70 ^ 0x78;
        constants[7] = "  ".length();
    }

    private static boolean isNull(Object object) {
        return object == null;
    }

    /**
     * Uses the highest float priority, so the reset runs before lower-priority subscribers see the
     * spawn.
     */
    @Subscribe(priority = 2.14748365E9f)
    public void onGameObjectSpawned(GameObjectSpawned event) {
        if (isNull(event.getGameObject())) {
            return;
        }
        switch (event.getGameObject().getId()) {
            case 29880: 
            case 29881: 
                this.reset();
            default: 
        }
    }

    private static boolean isNotSame(Object object, Object object2) {
        return object != object2;
    }

    @Subscribe
    public void onHitsplatApplied(HitsplatApplied event) {
        if (isNotSame(event.getActor(), this.interacting)) {
            return;
        }
        if (isZero(event.getHitsplat().getAmount())) {
            return;
        }
        if (isZero(event.getHitsplat().isMine() ? 1 : 0)) {
            return;
        }
        // lastSpecEnabled holds the special state from before the latest tick's update, so a hit
        // is credited only if special was enabled one tick earlier.
        if (isZero(this.lastSpecEnabled ? 1 : 0)) {
            return;
        }
        // A missing key starts at constants[2] and a present count grows by it, so two qualifying
        // hits with one weapon give 2.
        this.hitsplatCounts.compute(this.weaponId, (weapon, count) -> isNull(count) ? constants[2] : count + constants[2]);
        "".length();
        // Damage sums the same way, so hits of 5 and 7 with one weapon store 12.
        this.hitsplatDamage.compute(this.weaponId, (weapon, damage) -> isNull(damage)
                ? event.getHitsplat().getAmount()
                : damage + event.getHitsplat().getAmount());
        "".length();
    }

    @Subscribe(priority = 2.14748365E9f)
    public void onGameObjectDespawned(GameObjectDespawned event) {
        if (isNull(event.getGameObject())) {
            return;
        }
        if (intEquals(event.getGameObject().getId(), constants[5])) {
            this.reset();
        }
    }

    private static String decryptString(String string, String key) {
        try {
            // Builds the key from the MD5 digest of key, keeping its first constants[6] bytes; any
            // failure prints the stack trace and returns null.
            SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), constants[6]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            // constants[7] is 2, the value of Cipher.DECRYPT_MODE, so the Base64-decoded input is
            // deciphered rather than enciphered.
            cipher.init(constants[7], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    private static void initMessages() {
        messages = new String[constants[2]];
        messages[constants[1]] = HitsplatTracker.decryptString("81vSGqbzSb00bcE0kaWkuw==", "DtAlU");
    }

    private static boolean isSame(Object object, Object object2) {
        return object == object2;
    }

    private static boolean intEquals(int n, int n2) {
        return n == n2;
    }

    public boolean hasLowHitsplats() {
        int n;
        // The result is true only when each of the three weapon ids has a count below
        // constants[2]; an id with no entry is read as constants[1].
        if (HitsplatTracker.isLess(this.hitsplatCounts.getOrDefault(constants[0], constants[1]), constants[2]) && HitsplatTracker.isLess(this.hitsplatCounts.getOrDefault(constants[3], constants[1]), constants[2]) && HitsplatTracker.isLess(this.hitsplatCounts.getOrDefault(constants[4], constants[1]), constants[2])) {
            n = constants[2];
            "".length();
            if (null != null) {
                return ((0xA1 ^ 0xC2) & ~(0xC6 ^ 0xA5) & 1) != 0;
            }
        } else {
            n = constants[1];
        }
        // The result is carried in the low bit of n, which is set only on the first branch.
        return (n & 1) != 0;
    }

    private static boolean isZero(int n) {
        return n == 0;
    }

    @Subscribe
    public void onGameStateChanged(GameStateChanged event) {
        // Resets on CONNECTION_LOST or LOGIN_SCREEN; the first test negates isNotSame, so it is an
        // equality check.
        if (!HitsplatTracker.isNotSame(event.getGameState(), GameState.CONNECTION_LOST) || HitsplatTracker.isSame(event.getGameState(), GameState.LOGIN_SCREEN)) {
            this.reset();
        }
    }

    @Subscribe
    public void onGameTick(GameTick event) {
        this.interacting = Players.getLocal().getInteracting();
        // This copy is made before specEnabled is refreshed, so it lags one tick behind, and
        // onHitsplatApplied depends on that order.
        this.lastSpecEnabled = this.specEnabled;
        this.specEnabled = Combat.isSpecEnabled();
        this.weaponId = Equipment.fromSlot(EquipmentInventorySlot.WEAPON).getId();
    }

    /**
     * Prints the message built in initMessages on every call, then empties both maps so the counts
     * start again from nothing.
     */
    public void reset() {
        System.out.println(messages[constants[1]]);
        this.hitsplatCounts.clear();
        this.hitsplatDamage.clear();
    }

    private static boolean isLess(int n, int n2) {
        return n < n2;
    }
}
