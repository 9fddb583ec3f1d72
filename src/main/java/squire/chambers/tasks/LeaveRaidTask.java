/*
 * Runs the step that leaves the raid, acting only when the room state reader reports GET_OUT and
 * the plugin says it is in a raid. Each call does at most one thing and returns whether it acted.
 * If an options dialog with a matching option is open, it picks an option. Otherwise it interacts
 * with the nearest object that has a matching name and action. All names, options and the log
 * message come from a static table that is built once when the class loads.
 */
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
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.widgets.Dialog;

@TaskDesc(
        name = "Leave Raid",
        priority = Integer.MAX_VALUE - 102,
        blocking = true
)
public class LeaveRaidTask extends BaseLoadoutTask {
    private final SquireChambersPlugin plugin;
    private final SquireChambersConfig cfg;

    @Inject
    public LeaveRaidTask(SquireChambersPlugin plugin, SquireChambersConfig cfg) {
        this.plugin = plugin;
        this.cfg = cfg;
    }

    @Override
    public boolean run() {
        // run returns false without acting unless the level state is GET_OUT, while execute skips
        // this check when called directly.
        if (RoomStateReader.getLevelState() != ChamberAction.GET_OUT) {
            return false;
        }

        return execute();
    }

    @Override
    public boolean execute() {
        if (!plugin.isInRaid()) {
            return false;
        }

        // The dialog is handled first, so an open options dialog is answered before any new
        // interaction is sent. The option tested for and the option chosen are separate table
        // entries.
        if (Dialog.isViewingOptions() && Dialog.hasOption(strings[0])) {
            Dialog.chooseOption(strings[1]);
            return true;
        }

        // An object must match both the name and the action, so an object with the same name but
        // without that action is ignored.
        TileObject stairs = TileObjects.getNearest(to -> to.getName().equals(strings[4]) && to.hasAction(strings[5]));
        if (stairs == null) {
            // No matching object was found, so the message is printed and false tells the caller
            // that nothing was done.
            System.out.println(strings[2]);
            return false;
        }

        // Returns true as soon as the interaction is sent and does not wait for its result.
        stairs.interact(strings[3]);
        return true;
    }

    private static String[] strings;
    private static int[] constants;
    static {
        // Constants must be filled first, because initStrings sizes and indexes its array through
        // them and both cipher helpers read them.
        initConstants();
        initStrings();
    }
    private static boolean isLessThan(int left, int right) {
        return left < right;
    }
    // Decrypts a Base64 string with DES, keyed by the first bytes of the key's digest
    private static String desDecrypt(String encoded, String key) {
        try {
            // constants[7] is 8, so the digest is cut to the 8 bytes a DES key takes.
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), constants[7]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            // constants[2] is 2, the value of Cipher.DECRYPT_MODE.
            cipher.init(constants[2], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure leaves the matching table entry null.
            return null;
        }
    }
    private static void initConstants() {
        constants = new int[8];
        constants[0] = 0;
        constants[1] = 1;
        constants[2] = 2;
        constants[3] = 3;
        constants[4] = 4;
        constants[5] = 5;
        constants[6] = 6;
        constants[7] = 8;
    }
    private static void initStrings() {
        // constants[6] is 6, which matches the six entries filled below at indices 0 to 5.
        strings = new String[constants[6]];
        strings[constants[0]] = desDecrypt("", "");
        strings[constants[1]] = digestKeyDecrypt("", "");
        strings[constants[2]] = desDecrypt("", "");
        strings[constants[3]] = desDecrypt("", "");
        strings[constants[4]] = digestKeyDecrypt("", "");
        strings[constants[5]] = xorDecode("", "");
    }
    // Decrypts a Base64 string using the key's full digest as the cipher key
    private static String digestKeyDecrypt(String encoded, String key) {
        try {
            // The whole digest becomes the key, so its length must be one that the cipher accepts.
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(constants[2], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    // Base64-decodes the input, then XORs it with the repeating key
    private static String xorDecode(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder result = new StringBuilder();
        final char[] keyChars = key.toCharArray();
        int keyIndex = constants[0];
        final char[] chars = encoded.toCharArray();
        final int length = chars.length;
        int index = constants[0];
        // keyIndex moves with index, so the modulus cycles through the key. With a 3-char key,
        // characters 0 to 4 use key characters 0, 1, 2, 0, 1.
        while (isLessThan(index, length)) {
            final char current = chars[index];
            result.append((char) (current ^ keyChars[keyIndex % keyChars.length]));
            ++keyIndex;
            ++index;
        }
        return String.valueOf(result);
    }
}
