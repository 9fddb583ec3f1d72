package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.api.combat.CombatOptions;
import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.client.util.Log;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Prayer;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;
import net.unethicalite.client.Static;

@TaskDesc(
        name = "Olm Melee Spec",
        priority = 20001,
        blocking = true
)
public class OlmMeleeSpecTask extends AbstractChambersTask {

    private static final int[] meleeConstants = initIntConstants();
    private static final String[] decodedMessages = initStrings();

    private static String[] initStrings() {
        String[] messages = new String[meleeConstants[6]];
        messages[meleeConstants[0]] = decrypt("","");
        messages[meleeConstants[4]] = decodeXor("","");
        return messages;
    }

    private static String decodeXor(String str1, String str2)
    {
        str1 = new String(Base64.getDecoder().decode(str1.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] str2Chars = str2.toCharArray();
        int key = meleeConstants[0];
        for (char ch : str1.toCharArray()) {
            result.append((char) (ch ^ str2Chars[key % str2Chars.length]));
            key++;
        }
        return String.valueOf(result);
    }

    private static int[] initIntConstants() {
        return new int[]{
                0,
                500,
                -1,
                906,
                1,
                4,
                2,
                3
        };
    }

    private static String decrypt(String content, String key)
    {
        try
        {
            // Derive the key from a digest of the key string
            MessageDigest digest = MessageDigest.getInstance("");
            byte[] keyBytes = digest.digest(key.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "");

            Cipher cipher = Cipher.getInstance("");
            cipher.init(meleeConstants[6], secretKey);

            // Decode the base64-encoded content
            byte[] decodedContent = Base64.getDecoder().decode(content.getBytes(StandardCharsets.UTF_8));

            // Decrypt the content
            byte[] decryptedContent = cipher.doFinal(decodedContent);

            // Return the decrypted content as a string
            return new String(decryptedContent, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public EquipmentSetup getEquipmentSetup() {
        return plugin.getSpecSetup();
    }

    private boolean moveToPhasePosition()
    {
        List<WorldPoint> safeTiles = new ArrayList<>();
        int phase = chamberState.getPhaseTicks();
        if (phase == meleeConstants[5])
        {
            safeTiles = getCurrentPoints();
        }

        if (phase == meleeConstants[6])
        {
            Movement.setDestination(getBasePoint());
            return true;
        }

        if (phase == meleeConstants[4])
        {
            if (chamberState.getAttackTicks() == meleeConstants[7])
            {
                Movement.setDestination(getSideOffsetPoint());
                return true;
            }
            Movement.setDestination(getBasePoint());
            return true;
        }

        if (phase == meleeConstants[7])
        {
            safeTiles = getActiveArea().toWorldPointList();
        }

        String state = getAreaKey(true);
        if (isInPlayArea() && state.equals(decodedMessages[meleeConstants[4]]))
        {
            return talkToNpc();
        }

        if (safeTiles == null || safeTiles.isEmpty())
        {
            safeTiles = getCurrentPoints();
        }

        // Walk to the closest walkable safe tile
        if (safeTiles != null && !safeTiles.contains(localPlayer.getWorldLocation()))
        {
            Movement.setDestination(safeTiles.stream()
                    .filter(Reachable::isWalkable)
                    .min(Comparator.comparingDouble(point -> point.distanceTo2DHypotenuse(localPlayer.getWorldLocation())))
                    .orElse(null));
            return true;
        }

        return true;
    }

    @Override
    public boolean performTask()
    {
        if (EquipmentLoadouts.getSpecSetupId() == null)
        {
            return false;
        }

        if (chamberState.getMeleeHandHealth() < meleeConstants[1] && chamberState.getMeleeHandHealth() != meleeConstants[2])
        {
            return false;
        }

        if (Objects.isNull(EquipmentLoadouts.getActiveLoadout()))
        {
            return false;
        }

        EquipmentSetup setup = plugin.getSpecSetup();
        int weaponId = setup.get(EquipmentInventorySlot.WEAPON);

        // the setup's weapon must be a key of the enum
        if (!Arrays.stream(Static.getClient().getEnum(meleeConstants[3]).getKeys()).anyMatch(x -> x == weaponId))
        {
            Log.warn(decodedMessages[meleeConstants[0]]);
            return false;
        }

        if (!isNorthOfObject())
        {
            return false;
        }

        if (!shouldUseSpecialAttack())
        {
            return false;
        }

        if (!setup.isEquipped())
        {
            setup.swap();
        }

        if (!CombatOptions.isSpecialAttackActivated())
        {
            Combat.toggleSpec();
        }

        if (!getAlternateArea().contains(localPlayer))
        {
            Movement.setDestination(getSideBasePoint());
            return true;
        }

        talkToNpc();

        return true;
    }

    @Override
    public List<Prayer> getPrayers()
    {
        List<Prayer> prayers = new ArrayList<>();

        Prayer mageOrRange = chamberState.getPendingPrayer();
        if (Objects.isNull(mageOrRange)) // Add some default
        {
            mageOrRange = Prayer.PROTECT_FROM_MAGIC;
        }

        List<Prayer> offensivePrayers = Prayers.getOffensive();

        prayers.add(mageOrRange);

        prayers.addAll(offensivePrayers);

        return prayers;
    }

    @Inject
    protected OlmMeleeSpecTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client)
    {
        super(plugin, config, client);
    }
}
