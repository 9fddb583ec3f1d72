package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.widgets.Prayers;
import net.unethicalite.client.Static;

@TaskDesc(name = "Restoring prayer", priority = 30_000)
public class RestorePrayerTask extends Task
{
	private final int varbitId;
    private final SquireChambersPlugin plugin;
    private static String[] strings;

    static {
        RestorePrayerTask.loadStrings();
    }

    // Decrypts a Base64 string with a key derived from the digest of the password.
    private static String decrypt(final String s, final String s2) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher instance = Cipher.getInstance("");
            instance.init(Cipher.DECRYPT_MODE, secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    @Inject
    public RestorePrayerTask(final SquireChambersPlugin plugin) {
        this.varbitId = 5417;
        this.plugin = plugin;
    }

    // Base64-decodes the input and XORs it with the repeating key.
    private static String xorDecode(final String s, final String s2) {
        final String s3 = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] charArray = s2.toCharArray();
        int n = 0;
        for (char c : s3.toCharArray()) {
            sb.append((char)(c ^ charArray[n % charArray.length]));
            ++n;
        }
        return String.valueOf(sb);
    }

    public boolean run() {
        if (!this.plugin.isInRaid()) {
            return false;
        }
        if (Prayers.getPoints() > 5) {
            return false;
        }
        if (this.plugin.getCurrentRoom() != null && this.plugin.getCurrentRoom().containsLocatable(Players.getLocal()) && Static.getClient().getVarbitValue(this.varbitId) > 0 && this.plugin.getCurrentRoom().getRoomType() == RoomType.VESPULA) {
            return false;
        }
        final Item restore = Inventory.getFirst(item -> item.getName().startsWith(RestorePrayerTask.strings[1]) || item.getName().startsWith(RestorePrayerTask.strings[2]) || item.getName().startsWith(RestorePrayerTask.strings[3]));
        if (restore == null) {
            return false;
        }
        restore.interact(RestorePrayerTask.strings[0]);
        sleep(3);
        return true;
    }

    // Decrypts a Base64 string with DES, keyed by the first 8 bytes of the password digest.
    private static String desDecrypt(final String s, final String s2) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            final Cipher instance = Cipher.getInstance("DES");
            instance.init(Cipher.DECRYPT_MODE, secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static void loadStrings() {
        RestorePrayerTask.strings = new String[4];
        RestorePrayerTask.strings[0] = xorDecode("", "");
        RestorePrayerTask.strings[1] = desDecrypt("", "");
        RestorePrayerTask.strings[2] = decrypt("", "");
        RestorePrayerTask.strings[3] = xorDecode("", "");
    }

    int retryCount = 0;
    boolean active = false;
}
