package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.TileItem;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Pick Seeds", priority = 30_000, blocking = true)
public class PickSeedsTask extends Task
{
    private static String[] strings;

    static {
        PickSeedsTask.loadStrings();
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

    protected int getCount() {
        return Inventory.getCount(item -> item.getName().startsWith(PickSeedsTask.strings[1]));
    }

    protected int getTotalCount() {
        return Inventory.getCount(item -> item.getName().startsWith(PickSeedsTask.strings[2]));
    }

    private static void loadStrings() {
        PickSeedsTask.strings = new String[4];
        PickSeedsTask.strings[0] = xorDecode("", "");
        PickSeedsTask.strings[1] = decrypt("", "");
        PickSeedsTask.strings[2] = desDecrypt("", "");
        PickSeedsTask.strings[3] = desDecrypt("", "");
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

    @Inject
    public PickSeedsTask(final SquireChambersPlugin plugin, final SquireChambersConfig squireChambersConfig) {
        this.plugin = plugin;
        this.config = squireChambersConfig;
    }

    public boolean run() {
        if (Inventory.getCount(true, 20909) > 5) {
            return false;
        }
        if (RoomStateReader.getLevelState() == ChamberAction.REACHED_BOTTOM) {
            return false;
        }
        if (this.getCount() >= 3) {
            return false;
        }
        if (this.plugin.getCurrentRoom() == null || !this.plugin.getCurrentRoom().containsLocatable(Players.getLocal())) {
            return false;
        }
        if (NPCs.getNearest(npc -> npc.hasAction(PickSeedsTask.strings[3]) && this.plugin.getCurrentRoom().containsLocatable(npc)) != null) {
            return false;
        }
        final TileItem nearest = TileItems.getNearest(tileItem -> tileItem.getId() == 20909 && Reachable.isInteractable(tileItem) && this.plugin.getCurrentRoom().containsLocatable(tileItem));
        if (nearest == null) {
            return false;
        }
        if (Inventory.isFull() && !Inventory.contains(20909)) {
            this.plugin.makeInventorySpace();
            return true;
        }
        nearest.interact(PickSeedsTask.strings[0]);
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

    private final SquireChambersPlugin plugin;
    private final SquireChambersConfig config;
}
