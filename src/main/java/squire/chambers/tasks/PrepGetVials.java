package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;

@TaskDesc(
    name = "Prep Get Vials",
    blocking = true,
    priority = 21001
)
public class PrepGetVials extends SquireSupplyTask {

    // decoded once when the class is loaded
    private static String[] messages;

    static {
        initMessages();
    }

    @Inject
    protected PrepGetVials(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
        super(plugin, config, client);
    }

    @Override
    public boolean doPrepStep() {
        // check inventory space
        if (countItemsOfTypeC() > getFreeSlots()) {
            int attempts = 5;
            // drop vials until enough slots to get needed vials
            List<Item> invItems = Inventory.getAll(20800);
            for (int i = 0; i < invItems.size(); i++) {
                if (attempts <= 0) break;
                if (i >= getFreeSlots()) {
                    invItems.get(i).drop();
                    attempts--;
                }
            }
            return true;
        }
        if (countAllSupplies() >= getFreeSlots()) return false;
        if (countItemsOfTypeC() > 0) {
            TileObject target = TileObjects.getNearest(object -> object.getName().contains(messages[7]) && object.hasAction(messages[8]));
            if (target ==  null) {
                System.out.println(messages[0]);
                return false;
            } else if (localPlayer.isAnimating() || localPlayer.isMoving()) {
                System.out.println(messages[1]);
            } else {
                target.interact(messages[2]);
                sleep(2);
            }
        } else {
            TileObject target = TileObjects.getNearest(object -> object.getName().contains(messages[5]) && object.hasAction(messages[6]));
            if (target == null) {
                return false;
            } else if (localPlayer.isAnimating() || localPlayer.isMoving()) {
                System.out.println(messages[3]);
                return true;
            } else {
                target.interact(messages[4]);
                return true;
            }

        }
        return true;
    }

    private static void initMessages() {
        messages = new String[9];
        messages[0] = decodeXor("", "");
        messages[1] = decodeDes("", "");
        messages[2] = decodeDes("", "");
        messages[3] = decodeXor("", "");
        messages[4] = decodeXor("", "");
        messages[5] = decodeDes("", "");
        messages[6] = decodeXor("", "");
        messages[7] = decodeDes("", "");
        messages[8] = decodeDes("", "");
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
