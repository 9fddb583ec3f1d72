package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Prep Pick Herbs", priority = 21000, blocking = true)
public class PrepPickHerbs extends SquireSupplyTask {

    @Inject
    protected PrepPickHerbs(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
        super(plugin, config, client);
    }

    private static String[] stringConstants;

    private static boolean isAtMost(int i, int j) {
        return i <= j;
    }

    private static void initStringConstants() {
        stringConstants = new String[2];
        stringConstants[1] = decryptBlowfish("", "awnsA");
        stringConstants[0] = decodeXor("", "");
    }

    @Override
    public boolean doPrepStep() {
        if (Inventory.contains(20908)) {
            return false;
        }

        TileObject patch = TileObjects.getNearest(this.herbPatchId);

        // Check for material numbers
        if (this.countAllSupplies() < this.getFreeSlots()) {
            return false;
        }

        if (patch == null) {
            return false;
        }
        
        else if (!Inventory.isFull() && !isAtMost(countItemsOfTypeD(), countReservedItems())) {
            // Wait while the player is still animating
            if (localPlayer.isAnimating()) {
                System.out.println(stringConstants[0]);
                return true;
            }
            patch.interact(stringConstants[1]);
            sleep(2);
            return true;
        }
        return false;
    }

    private static String decryptBlowfish(String utf, String pwd) {
        try {
            SecretKeySpec sks = new SecretKeySpec(MessageDigest.getInstance("").digest(pwd.getBytes(StandardCharsets.UTF_8)),
            "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(Cipher.DECRYPT_MODE, sks);
            return new String(cipher.doFinal(Base64.getDecoder().decode(utf.getBytes(StandardCharsets.UTF_8))),StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String decodeXor(String string, String key) {
        string = new String(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder stringbuilder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = (((0x66 - 0x4b) & ~(0x89 - 0xac)) & (((0x15 ^ 0x44) ^ (0xee ^ 0x8b)) & ((0xfd ^ 0x88) ^ (0xee ^ 0x8d))));
        char[] chars = string.toCharArray();
        int length = chars.length;
        for (int index = 0; index < length; index++) {
            char c = chars[index];
            stringbuilder.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(stringbuilder);
    }

    static {
        initStringConstants();
    }
}
