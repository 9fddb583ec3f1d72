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
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.widgets.Production;

@TaskDesc(name = "Prep Make Pots", priority = 21001, blocking = true)
public class PrepMakePots extends SquireSupplyTask {
    
    boolean pendingChoice = false;
    
    @Inject
    protected PrepMakePots(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
        super(plugin, config, client);
    }
    
    @Override
    public boolean doPrepStep() {
        // Check for material numbers
        if (this.countAllSupplies() < this.getFreeSlots()) {
            return false;
        }
        
        // Looked up, but the result is not used
        TileObjects.getNearest(herbPatchId);
        
        // With room left and none of item 20908 there is nothing to do
        if (!Inventory.isFull() && countItemsOfTypeD() > countReservedItems()) {
            if (!Inventory.contains(20908)) {
                return false;
            }
        }
        
        if (Inventory.contains(20907)) {
        
            List<Item> pots = Inventory.getAll(20907);
            int count = 5;
            
            // Interact with at most five of them
            for (Item pot : pots) {
                if (count <= 0) {
                    break;
                }
                count--;

                pot.interact(stringConstants[0]);
            }
            return true;
        }
        
        if (Production.isOpen()) {
            if (countPrefixItemsOne() < reservedSlots) {    
                pendingChoice = true;
                Production.chooseOption(stringConstants[1]);
                sleep(2);
                return true;
            }

            pendingChoice = false;
            Production.chooseOption(stringConstants[2]);
            sleep(2);
            return true;
        }
        
        Item emptyPot = Inventory.getFirst(20801);
        Item bucketWater = Inventory.getFirst(20908);
        
        if (bucketWater == null || emptyPot == null) return false;

        System.out.println("" + pendingChoice + "" + countPrefixItemsOne());
        
        if (!pendingChoice && localPlayer.isAnimating()) {
            return true;
        }
        else if (pendingChoice && localPlayer.isAnimating() && countPrefixItemsOne() < reservedSlots) {
            return true;
        }
        bucketWater.useOn(emptyPot);
        return true;
    }
    
    private static void initStringConstants() {
        stringConstants = new String[3];
        stringConstants[0] = decodeXor("", "");
        stringConstants[1] = decodeXor("", "");
        stringConstants[2] = decryptDes("", "");
    }

    private static String[] stringConstants;

    private static String decryptDes(String utf, String pwd) {
        try {
            SecretKeySpec sks = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(pwd.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, sks);
            return new String(cipher.doFinal(Base64.getDecoder().decode(utf.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String decodeXor(String string, String key) {
        string = new String(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder stringbuilder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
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
