/*
 * Drives the player against the Olm magic hand as a framework task ranked by its TaskDesc
 * priority. Each performTask call first checks position and whether this hand should be fought. It
 * then equips the hand setup and enforces the first attack style. Finally it either interacts with
 * the NPC or walks to the nearest walkable tile of the chosen point set that is not a flame tile.
 * getPrayers supplies the pending protection prayer plus offensive prayers. The static tables are
 * filled once in the static block, ints before strings, because string setup indexes the int
 * table.
 */
package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Prayer;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(
        name = "Olm Mage Hand",
        priority = 20000
)
public class OlmMageHand extends AbstractChambersTask {

    /**
     * Filled by initStringConstants, sized by intConstants[2], so intConstants must already be set
     * when this is built.
     */
    private static String[] strings;
    private static int[] intConstants;

    private boolean attackPending = false;

    @Inject
    protected OlmMageHand(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
        super(plugin, config, client);
    }

    @Override
    public EquipmentSetup getEquipmentSetup() {
        return plugin.getMageHandSetup();
    }

    @Override
    public List<Prayer> getPrayers() {
        List<Prayer> toEnable = new ArrayList<>();
        // The pending prayer comes from the shared chamberState; when none is set, protect from
        // magic is used instead.
        Prayer prayer = chamberState.getPendingPrayer();
        if (isNull(prayer)) {
            prayer = Prayer.PROTECT_FROM_MAGIC;
        }
        List<Prayer> offensive = Prayers.getOffensive();
        // The protection prayer goes first, followed by every prayer that Prayers.getOffensive
        // returns.
        toEnable.add(prayer);
        toEnable.addAll(offensive);
        return toEnable;
    }

    @Override
    public boolean performTask() {
        // The isZero(x ? 1 : 0) form is just a negation, so the task does nothing this tick unless
        // isNorthOfObject holds.
        if (isZero(isNorthOfObject() ? 1 : 0))
            return false;
        if (isZero(shouldFightMageHand() ? 1 : 0)) {
            return false;
        }
        // Gear is equipped before the style check because ensureFirstAttackStyle acts only once
        // the setup is fully equipped.
        equipSetup();
        ensureFirstAttackStyle();
        // When the tracked mage hand health is zero, it interacts with the NPC and reports work
        // done without any movement.
        if (isZero(chamberState.getMageHandHealth())) {
            interactWithNpc();
            return true;
        }
        System.out.println("Turn: " + isInPlayArea() + " | " + chamberState.getAttackTicks() + " | direction: " + chamberState.getObjectName());
        List<WorldPoint> walkable;
        // Inside the play area the target tiles come from the named area; outside it they come
        // from the current point set.
        if (isTrue(isInPlayArea() ? 1 : 0)) {
            System.out.println(strings[0]);
            String areaName = getAreaKey(false);

            // Attacks instead of repositioning in two cases: the area key differs from strings[1],
            // or the shield is active and the hand's health is below getMageThreshold.
            if (!isTrue(areaName.equals(strings[1]) ? 1 : 0) ||
                    isTrue(chamberState.isShieldActive() ? 1 : 0) && !isAtLeast(chamberState.getMageHandHealth(), getMageThreshold())) {
                return interactWithNpc();
            }

            walkable = getPointsByName(areaName);
        } else {
            walkable = getCurrentPoints();
        }


        // Moves only when a point set exists and the player is not already standing on one of its
        // tiles.
        if (isNotNull(walkable) && isZero(walkable.contains(localPlayer.getWorldLocation()) ? 1 : 0)) {
            // closest walkable tile that is not a danger tile
            WorldPoint walkTo = walkable.stream()
                    .filter(tile -> isTrue(Reachable.isWalkable(tile) ? 1 : 0) &&
                            isZero(chamberState.getFlameTiles().contains(tile) ? 1 : 0))
                    .min(Comparator.comparingDouble(tile -> tile.distanceTo2DHypotenuse(localPlayer.getWorldLocation())))
                    .orElse(null);

            // Does not re-issue a walk to the tile already set as destination, and returns false
            // since no new order was given.
            if (isNotNull(Movement.getDestination()) && isTrue(Movement.getDestination().equals(walkTo) ? 1 : 0))
                return false;

            Movement.setDestination(walkTo);
            return true;
        }

        return false;
    }












    /**
     * Switches to the first attack style only after the hand setup is fully equipped, so a
     * half-swapped loadout leaves the style alone; isNotSame compares by reference, which suits
     * enum constants.
     */
    public void ensureFirstAttackStyle() {
        if (isTrue(getEquipmentSetup().isFullyEquipped() ? 1 : 0)) {
            if (isNotSame(Combat.getAttackStyle(), Combat.AttackStyle.FIRST)) {
                Combat.setAttackStyle(Combat.AttackStyle.FIRST);
            }
        }
    }

    /**
     * Each slot is addressed through an intConstants index, which is why initIntConstants must run
     * first.
     */
    private static void initStringConstants() {
        OlmMageHand.strings = new String[OlmMageHand.intConstants[2]];
        OlmMageHand.strings[OlmMageHand.intConstants[0]] = xorDecode("", "");
        OlmMageHand.strings[OlmMageHand.intConstants[1]] = decryptBlowfish("", "");
    }

    /**
     * These predicates wrap plain int and reference comparisons; boolean conditions reach them
     * encoded as 1 or 0.
     */
    private static boolean isTrue(int i) {
        return i != 0;
    }

    private static boolean isNotNull(Object o) {
        return o != null;
    }

    private static boolean isZero(int i) {
        return i == 0;
    }

    private static boolean isLessThan(int n, int n2) {
        return n < n2;
    }

    private static boolean isAtLeast(int n, int n2) {
        return n >= n2;
    }

    private static boolean isNull(Object o) {
        return o == null;
    }

    private static boolean isNotSame(Object o, Object o2) {
        return o != o2;
    }

    /**
     * Base64-decodes the first argument and runs it through a Blowfish cipher keyed by a digest of
     * the second; any exception prints its stack trace and yields null.
     */
    private static String decryptBlowfish(String string, String string2) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(string2.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            // intConstants[2] is 2, the value of Cipher.DECRYPT_MODE.
            cipher.init(OlmMageHand.intConstants[2], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    /**
     * Base64-decodes the first argument, then XORs each character with the key character at the
     * running index n modulo the key length, so a two-character key repeats every two characters.
     */
    private static String xorDecode(String string, String string2) {
        string = new String(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder stringBuilder = new StringBuilder();
        char[] cArray = string2.toCharArray();
        int n = OlmMageHand.intConstants[0];
        char[] cArray2 = string.toCharArray();
        int n2 = cArray2.length;
        int n3 = OlmMageHand.intConstants[0];
        while (isLessThan(n3, n2)) {
            char c = cArray2[n3];
            stringBuilder.append((char)(c ^ cArray[n++ % cArray.length]));
            ++n3;
        }
        return String.valueOf(stringBuilder);
    }

    static {
        // Order matters: initStringConstants sizes and indexes its array through intConstants.
        OlmMageHand.initIntConstants();
        OlmMageHand.initStringConstants();
    }

    private static void initIntConstants() {
        OlmMageHand.intConstants = new int[3];
        OlmMageHand.intConstants[0] = (0x7D ^ 0x51 ^ (0x49 ^ 0x53)) & (0x1F ^ 0x11 ^ (0x22 ^ 0x1A) ^ -" ".length());
        // The lengths of one- and two-space strings give 1 and 2.
        OlmMageHand.intConstants[1] = " ".length();
        OlmMageHand.intConstants[2] = "  ".length();
    }
}
