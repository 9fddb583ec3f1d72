/*
 * Drives the player during the Olm melee hand phase. performTask acts only when the player is
 * north of the object, the mage hand needs no fighting and the melee hand does. It then equips the
 * melee-hand setup, sets the attack style, and picks one of three actions: talkToNpc, a tick-timed
 * move through moveToTarget, or a walk back to the base or side base point. The attackPending
 * field carries state across calls. It is decided on one phase tick from the NPC direction string
 * and then steers later calls until that tick comes round again. The static int and string tables
 * are built in the static block, ints first.
 */
package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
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
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(
        name = "Olm Melee Hand",
        priority = 20000
)
public class OlmMeleeHand extends AbstractChambersTask {

    private static String[] strings;
    private static int[] intConstants;


    /**
     * Reassigned only when the phase tick equals intConstants[2]; while true, each call past the
     * attack-tick check is handed to moveToTarget.
     */
    private boolean attackPending = false;

    @Inject
    protected OlmMeleeHand(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
        super(plugin, config, client);
    }

    @Override
    public EquipmentSetup getEquipmentSetup() {
        return plugin.getMeleeHandSetup();
    }

    @Override
    public List<Prayer> getPrayers() {
        List<Prayer> toEnable = new ArrayList<>();
        // Uses the pending prayer from chamberState, or protect from magic when none is set,
        // followed by the offensive prayers.
        Prayer prayer = chamberState.getPendingPrayer();
        if (isNull(prayer)) {
            prayer = Prayer.PROTECT_FROM_MAGIC;
        }
        List<Prayer> offensive = Prayers.getOffensive();
        toEnable.add(prayer);
        toEnable.addAll(offensive);
        return toEnable;
    }

    /**
     * Needs the setup fully equipped and a style other than the first before the equipment check
     * below is reached.
     */
    public void ensureFirstAttackStyle() {
        if (isTrue(getEquipmentSetup().isFullyEquipped() ? 1 : 0)) {
            if (isNotSame(Combat.getAttackStyle(), Combat.AttackStyle.FIRST)) {
                // only when one of the two item ids is equipped
                if (isTrue(Equipment.contains(intConstants[5], intConstants[6]) ? 1 : 0))
                    Combat.setAttackStyle(Combat.AttackStyle.FIRST);
            }
        }
    }

    @Override
    public boolean performTask() {
        if (isZero(isNorthOfObject() ? 1 : 0))
            return false;

        // Yields whenever the mage hand should be fought, leaving that case to the mage-hand task.
        if (isTrue(shouldFightMageHand() ? 1 : 0)) {
            return false;
        }

        if (isZero(shouldFightMeleeHand() ? 1 : 0)) {
            return false;
        }
        equipSetup();
        ensureFirstAttackStyle();

        // With melee hand health at zero it still talks to the NPC, but returns false.
        if (isZero(chamberState.getMeleeHandHealth())) {
            talkToNpc();
            return false;
        }

        String npcDirection = chamberState.getObjectName();
        // On the attack tick matching intConstants[1], the result of talkToNpc is returned
        // directly.
        if (isEqual(chamberState.getAttackTicks(), intConstants[1])) {
            return talkToNpc();
        }

        if (isEqual(chamberState.getPhaseTicks(), intConstants[2])) {
            // pending when the direction matches either of the first two strings
            attackPending = isTrue(isZero(npcDirection.equals(strings[0]) ? 1 : 0) && !isTrue(npcDirection.equals(strings[1]) ? 1 : 0) ? 0 : 1);
        }

        if (isTrue(attackPending ? 1 : 0)) {
            return moveToTarget();
        }

        // Direction strings[2] sends the player to the base point when not already standing on it.
        if (isTrue(npcDirection.equals(strings[2]) ? 1 : 0) && isZero(localPlayer.getWorldLocation().equals(getBasePoint()) ? 1 : 0)) {
            Movement.setDestination(getBasePoint());
            return true;
        }

        // Otherwise the player is kept on the side base point; false is returned only when already
        // standing there.
        if (isZero(localPlayer.getWorldLocation().equals(getSideBasePoint()) ? 1 : 0)) {
            Movement.setDestination(getSideBasePoint());
            return true;
        }

        return false;
    }




    /**
     * Chooses a target from the phase tick. Some ticks set a fixed destination and return at once,
     * while others pick a point set that the shared tail then walks toward. Every path returns
     * true except when talkToNpc reports false.
     */
    private boolean moveToTarget() {
        List<WorldPoint> walkable = new ArrayList<>();
        int cycleTick = chamberState.getPhaseTicks();
        // Tick intConstants[1] seeds the list with the current points; nothing returns here, so
        // the later checks still run.
        if (isEqual(cycleTick, intConstants[1])) {
            walkable = getCurrentPoints();
        }

        // Tick intConstants[4] heads straight to the base point.
        if (isEqual(cycleTick, intConstants[4])) {
            Movement.setDestination(getBasePoint());
            return true;
        }

        // On tick intConstants[3] it goes to the side offset point only when the attack tick is
        // intConstants[2] or intConstants[4]; any other attack tick sends it to the base point.
        if (isEqual(cycleTick, intConstants[3])) {
            if (isNotEqual(chamberState.getAttackTicks(), intConstants[2]) && !isEqual(chamberState.getAttackTicks(), intConstants[4])) {
                Movement.setDestination(getBasePoint());
                return true;
            }
            Movement.setDestination(getSideOffsetPoint());
            return true;
        }

        // On tick intConstants[2], direction strings[2] means the base point; otherwise the active
        // area's tiles become the targets.
        if (isEqual(cycleTick, intConstants[2])) {
            if (isTrue(chamberState.getObjectName().equals(strings[intConstants[2]]) ? 1 : 0)) {
                Movement.setDestination(getBasePoint());
                return true;
            }
            walkable = getActiveArea().toWorldPointList();
        }


        // In the play area, an area key equal to strings[1] ends movement by talking to the NPC,
        // whatever list the tick produced.
        String areaName = getAreaKey(true);
        if (isTrue(isInPlayArea() ? 1 : 0) && isTrue(areaName.equals(strings[intConstants[1]]) ? 1 : 0)) {
            return talkToNpc();
        }

        // A null or empty list from the tick branches falls back to the current point set.
        if (isNull(walkable) || isZero(walkable.size())) {
            walkable = getCurrentPoints();
        }

        // Walks to the nearest reachable tile by straight-line distance, and sets a null
        // destination when none is walkable; a player already on a listed tile still gets true.
        if (!isNull(walkable) && isZero(walkable.contains(localPlayer.getWorldLocation()) ? 1 : 0)) {
            Movement.setDestination(walkable.stream()
                    .filter(Reachable::isWalkable)
                    .min(Comparator.comparingDouble(point -> point.distanceTo2DHypotenuse(localPlayer.getWorldLocation())))
                    .orElse(null));
            return true;
        }

        return true;
    }

    private static boolean isNotSame(Object object, Object object2) {
        return object != object2;
    }

    private static boolean isNull(Object object) {
        return object == null;
    }

    private static boolean isEqual(int n, int n2) {
        return n == n2;
    }




    /**
     * Same scheme as decryptCipher's input: Base64 decode, then XOR each character with the key,
     * cycling through the key by modulo.
     */
    private static String xorDecode(String s, String s2) {
        s = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        char[] charArray = s2.toCharArray();
        int n = OlmMeleeHand.intConstants[0];
        for (char c : s.toCharArray()) {
            sb.append((char) (c ^ charArray[n++ % charArray.length]));
        }
        return String.valueOf(sb);
    }

    /**
     * Base64-decodes the data and decrypts it with a cipher keyed by a digest of the key; any
     * exception is printed and gives null.
     */
    private static String decryptCipher(String data, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            // intConstants[4] is 2, the value of Cipher.DECRYPT_MODE.
            cipher.init(OlmMeleeHand.intConstants[4], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptDes(String data, String key) {
        try {
            // The digest is cut to intConstants[8] bytes before it becomes the DES key.
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), OlmMeleeHand.intConstants[8]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(OlmMeleeHand.intConstants[4], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static boolean isTrue(int n) {
        return n != 0;
    }

    private static boolean isLessThan(int n, int n2) {
        return n < n2;
    }

    private static boolean isZero(int n) {
        return n == 0;
    }

    private static boolean isNotEqual(int n, int n2) {
        return n != n2;
    }


    static {
        // Ints must exist first: initStrings sizes its array with intConstants[7] and places each
        // entry by an intConstants index.
        OlmMeleeHand.initIntConstants();
        OlmMeleeHand.initStrings();
    }

    private static void initStrings() {
        OlmMeleeHand.strings = new String[OlmMeleeHand.intConstants[7]];
        OlmMeleeHand.strings[OlmMeleeHand.intConstants[0]] = xorDecode("", "");
        OlmMeleeHand.strings[OlmMeleeHand.intConstants[3]] = xorDecode("", "");
        OlmMeleeHand.strings[OlmMeleeHand.intConstants[4]] = decryptCipher("", "");
        OlmMeleeHand.strings[OlmMeleeHand.intConstants[2]] = decryptDes("", "");
        OlmMeleeHand.strings[OlmMeleeHand.intConstants[1]] = xorDecode("", "");
    }

    private static void initIntConstants() {
        OlmMeleeHand.intConstants = new int[9];
        OlmMeleeHand.intConstants[0] = (0x4F ^ 0x4B) & ~(0xA6 ^ 0xA2);
        OlmMeleeHand.intConstants[1] = (0x67 ^ 5) ^ (0x34 ^ 0x52);
        // Space-string lengths give 3, 1 and 2 for slots 2, 3 and 4, which serve as tick values,
        // array indices and the cipher mode.
        OlmMeleeHand.intConstants[2] = "   ".length();
        OlmMeleeHand.intConstants[3] = " ".length();
        OlmMeleeHand.intConstants[4] = "  ".length();
        // Slots 5 and 6 hold the two item ids that ensureFirstAttackStyle checks in the equipment.
        OlmMeleeHand.intConstants[5] = -(~0x6091 & 0x64B3) & (~0x201C & 0x7DFF);
        OlmMeleeHand.intConstants[6] = (~0xE & 0x2E7F);
        OlmMeleeHand.intConstants[7] = 0x5D ^ 0x7B ^ (0x62 ^ 0x41);
        OlmMeleeHand.intConstants[8] = 0 + 58 - -13 + 96 ^ 21 + 64 - -33 + 57;
    }
}
