package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.TileObject;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Game;
import net.unethicalite.api.items.Bank;
import net.unethicalite.api.widgets.Dialog;

@TaskDesc(name = "Configure Party", priority = Integer.MAX_VALUE - 102, blocking = true)
public class ConfigurePartyTask extends BaseChamberTask {
    private static String[] stringConstants;
    private final SquireChambersPlugin plugin;
    private final SquireChambersConfig config;

    static {
        initStringConstants();
    }

    @Inject
    public ConfigurePartyTask(SquireChambersPlugin plugin, SquireChambersConfig config) {
        this.plugin = plugin;
        this.config = config;
    }

    @Override
    public boolean executeStep() {
        if (isZero(RoomStateReader.isStageNotFour() ? 1 : 0)) {
            return false;
        }

        if (isNonZero(Bank.isPinWindowOpen() ? 1 : 0)) {
            System.out.println(stringConstants[0]);
            return true;
        }

        if (isNonZero(Dialog.canContinue() ? 1 : 0)) {
            Dialog.continueSpace();
            return true;
        }

        if (isNonZero(Dialog.isViewingOptions() ? 1 : 0) && isNonZero(Dialog.hasOption(stringConstants[1]) ? 1 : 0)) {
            Game.logout();
            return true;
        }

        TileObject chest = TileObjects.getNearest(obj -> {
            if (isNonZero(obj.getName().equals(stringConstants[3]) ? 1 : 0) && isNonZero(obj.hasAction(stringConstants[4]) ? 1 : 0)) {
                return true;
            }

            return false;
        });

        if (isNull(chest)) {
            return false;
        }

        if (isNonZero(Players.getLocal().isMoving() ? 1 : 0)) {
            return false;
        }

        chest.interact(stringConstants[2]);
        return true;
    }

    private static void initStringConstants() {
        stringConstants = new String[5];
        stringConstants[0] = decryptDes("", "");
        stringConstants[1] = decryptWithHashedKey("", "");
        stringConstants[2] = decryptDes("", "");
        stringConstants[3] = xorDecode("", "");
        stringConstants[4] = xorDecode("", "");
    }

    private static String decryptDes(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptWithHashedKey(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String xorDecode(String encoded, String key) {
        encoded = new String(Base64.getDecoder()
                .decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        int i = 0;
        while (i < length) {
            char c = chars[i];
            builder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
            i++;
        }
        return String.valueOf(builder);
    }

    private static boolean isZero(int number) {
        return number == 0;
    }

    private static boolean isNonZero(int number) {
        return number != 0;
    }

    private static boolean isNull(Object object) {
        return object == null;
    }
}
