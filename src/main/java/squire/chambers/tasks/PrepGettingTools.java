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

import net.runelite.api.Client;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

@TaskDesc(
    name = "Prep Getting Tools",
    blocking = true,
    priority = 21003
)
public class PrepGettingTools extends SquireSupplyTask {

    // decoded once when the class is loaded
    private static String[] messages;

    static {
        initMessages();
    }

    @Inject
    protected PrepGettingTools(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
        super(plugin, config, client);
    }

    private final int retryLimit = 29742;
    private final int waitLimit = 7603;


    @Override
    public boolean doPrepStep() {

        // check for needed supplies
        if (countPrefixItemsOne() >= reservedSlots) return false;

        // both tools already held
        if (Inventory.contains(5343) && Inventory.contains(17336)) return false;
        else {
            TileObject nearest = TileObjects.getNearest(29771);
            if (nearest == null) {
                System.out.println(messages[0]);
                Movement.setDestination(room.origin.dx(15).dy(15));
                return true;
            };
            if (!Inventory.contains(5343)) {
                System.out.println(messages[1]);
                nearest.interact(messages[2]);
                return true;
            };
            if (!Inventory.contains(20909)) {
                System.out.println(messages[3]);
                nearest.interact(messages[4]);
                return true;
            };

            System.out.println(messages[5]);
            nearest.interact(messages[6]);
            return true;

        }
    }

    private static void initMessages() {
        messages = new String[7];
        messages[0] = decodeXor("", "");
        messages[1] = decodeDes("", "");
        messages[2] = decodeXor("", "");
        messages[3] = decodeXor("", "");
        messages[4] = decodeCipher("", "");
        messages[5] = decodeXor("", "");
        messages[6] = decodeXor("", "");
    }

    private static String decodeCipher(String data, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decodeDes(String data, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decodeXor(String data, String key) {
        data = new String(Base64.getDecoder()
                .decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder out = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char c : data.toCharArray()) {
            out.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(out);
    }

}
