package squire.chambers.tasks;

import com.google.inject.Inject;
import com.openosrs.client.game.NPCManager;

import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.client.util.Log;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.coords.WorldArea;
import net.runelite.client.game.ItemManager;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.runelite.http.api.item.ItemStats;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.client.Static;

@TaskDesc(
    name = "Test Task",
    priority = 2147483647,
    blocking = true
)
public class LoadoutTestTask extends Task {
    private final SquireChambersConfig config;
    private final SquireChambersPlugin plugin;
    private final NPCManager npcManager;
    private static int[] intConstants;
    private static String[] strings;

    static {
        initIntConstants();
        initStrings();
    }

    public boolean run() {
        if (plugin.getRooms().isEmpty()) {
            Log.error(strings[intConstants[0]]);
            return intConstants[0] != 0;
        } else {
            int i = intConstants[0];

            while (i < plugin.getRooms().size()) {
                Log.error("Room: " + plugin.getRooms().get(i).getRoomType() + " | " + describeArea(plugin.getRooms().get(i).area));
                ++i;
            }

            Log.error("Player pos: " + Players.getLocal().getWorldLocation());
            return intConstants[0] != 0;
        }
    }

    private String describeArea(WorldArea area) {
        return "(" + area.getX() + "," + area.getY() + "," + area.getPlane() + " | width/height: " + area.getWidth() + "/" + area.getHeight() + ")";
    }

    @Inject
    public LoadoutTestTask(SquireChambersPlugin plugin, SquireChambersConfig config, NPCManager npcManager) {
        this.plugin = plugin;
        this.config = config;
        this.npcManager = npcManager;
    }

    protected BankLoadout getBankLoadout() {
        return this.config.bankLoadout().selected(BankLoadout.class);
    }

    protected int countPrimaryItems() {
        return Inventory.getCount((item) -> {
            return item.getName().startsWith(strings[intConstants[3]]);
        });
    }

    protected int countSecondaryItems() {
        return Inventory.getCount((item) -> {
            return item.getName().startsWith(strings[intConstants[2]]);
        });
    }

    public int[] getEmptyArray() {
        this.getBestGear();
        return new int[intConstants[0]];
    }

    public int[] getBestGear() {
        ItemManager itemManager = Static.getItemManager();
        int[] bestGear = new int[intConstants[1]];
        int[] combinedItems = this.mergeItemIds(Inventory.getAll().stream().mapToInt((item) -> {
            return item.getId();
        }).toArray(), Equipment.getAll().stream().mapToInt((item) -> {
            return item.getId();
        }).toArray());
        int count = combinedItems.length;

        for (int index = intConstants[0]; index < count; ++index) {
            int itemId = combinedItems[index];
            ItemStats stats = itemManager.getItemStats(itemId, intConstants[0] != 0);
            if (stats == null) {
                continue;
            }

            if (!stats.isEquipable()) {
                continue;
            }

            int slot = stats.getEquipment().getSlot();
            if (bestGear[slot] == 0) {
                bestGear[slot] = itemId;
            } else {
                ItemStats currentEquipment = itemManager.getItemStats(bestGear[slot], intConstants[0] != 0);
                if (currentEquipment.getEquipment().getRstr() < stats.getEquipment().getRstr()) {
                    bestGear[slot] = itemId;
                } else if (currentEquipment.getEquipment().getArange() < stats.getEquipment().getArange()) {
                    bestGear[slot] = itemId;
                }
            }
        }

        return bestGear;
    }

    public int[] getBestMagicGear() {
        ItemManager itemManager = Static.getItemManager();
        int[] bestGear = new int[intConstants[1]];
        int[] combinedItems = this.mergeItemIds(Inventory.getAll().stream().mapToInt((item) -> {
            return item.getId();
        }).toArray(), Equipment.getAll().stream().mapToInt((item) -> {
            return item.getId();
        }).toArray());
        int count = combinedItems.length;

        for (int index = intConstants[0]; index < count; ++index) {
            int itemId = combinedItems[index];
            ItemStats stats = itemManager.getItemStats(itemId, intConstants[0] != 0);
            if (stats == null) {
                continue;
            }

            if (!stats.isEquipable()) {
                continue;
            }

            int slot = stats.getEquipment().getSlot();
            if (bestGear[slot] == 0) {
                bestGear[slot] = itemId;
            } else {
                ItemStats currentEquipment = itemManager.getItemStats(bestGear[slot], intConstants[0] != 0);
                if (currentEquipment.getEquipment().getMdmg() < stats.getEquipment().getMdmg()) {
                    bestGear[slot] = itemId;
                } else if (currentEquipment.getEquipment().getAmagic() < stats.getEquipment().getAmagic()) {
                    bestGear[slot] = itemId;
                }
            }
        }

        return bestGear;
    }

    public int[] getBestGearForStats() {
        ItemManager itemManager = Static.getItemManager();
        int[] bestGear = new int[intConstants[1]];
        int[] combinedItems = this.mergeItemIds(Inventory.getAll().stream().mapToInt((item) -> {
            return item.getId();
        }).toArray(), Equipment.getAll().stream().mapToInt((item) -> {
            return item.getId();
        }).toArray());
        int count = combinedItems.length;

        for (int index = intConstants[0]; index < count; ++index) {
            int itemId = combinedItems[index];
            ItemStats stats = itemManager.getItemStats(itemId, intConstants[0] != 0);
            if (stats == null) {
                continue;
            }

            if (!stats.isEquipable()) {
                continue;
            }

            int slot = stats.getEquipment().getSlot();
            if (bestGear[slot] == 0) {
                bestGear[slot] = itemId;
            } else {
                ItemStats currentEquipment = itemManager.getItemStats(bestGear[slot], intConstants[0] != 0);
                if (currentEquipment.getEquipment().getRstr() < stats.getEquipment().getRstr()) {
                    bestGear[slot] = itemId;
                } else if (currentEquipment.getEquipment().getArange() < stats.getEquipment().getArange()) {
                    bestGear[slot] = itemId;
                }
            }
        }

        return bestGear;
    }

    public int[] mergeItemIds(int[] inventoryItems, int[] equipmentItems) {
        Set<Integer> uniqueSet = new HashSet();
        uniqueSet.addAll(this.toIntList(inventoryItems));
        uniqueSet.addAll(this.toIntList(equipmentItems));
        return uniqueSet.stream().mapToInt(Integer::intValue).toArray();
    }

    private List<Integer> toIntList(int[] intArray) {
        List<Integer> integerList = new ArrayList();
        int count = intArray.length;

        for (int index = intConstants[0]; index < count; ++index) {
            int num = intArray[index];
            integerList.add(num);
        }

        return integerList;
    }

    private static void initIntConstants() {
        intConstants = new int[6];
        intConstants[0] = 0;
        intConstants[1] = 14;
        intConstants[2] = 1;
        intConstants[3] = 2;
        intConstants[4] = 3;
        intConstants[5] = 8;
    }

    private static void initStrings() {
        strings = new String[intConstants[4]];
        strings[intConstants[0]] = decryptBlowfish("", "");
        strings[intConstants[2]] = xorDecode("", "");
        strings[intConstants[3]] = decryptDes("", "");
    }

    private static String decryptBlowfish(String encrypted, String key) {
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            byte[] keyBytes = digest.digest(key.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(intConstants[3], keySpec);
            byte[] encryptedBytes = Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8));
            return new String(cipher.doFinal(encryptedBytes), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Base64-decodes the input, then XORs each character with the repeating key
    private static String xorDecode(String encoded, String key) {
        byte[] decodedBytes = Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8));
        encoded = new String(decodedBytes, StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = intConstants[0];
        char[] encodedChars = encoded.toCharArray();
        int length = encodedChars.length;

        for (int i = intConstants[0]; i < length; ++i) {
            char c = encodedChars[i];
            result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            ++keyIndex;
        }

        return String.valueOf(result);
    }

    private static String decryptDes(String encrypted, String key) {
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            byte[] hash = digest.digest(key.getBytes(StandardCharsets.UTF_8));
            byte[] keyBytes = Arrays.copyOf(hash, intConstants[5]);
            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intConstants[3], keySpec);
            byte[] encryptedBytes = Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8));
            return new String(cipher.doFinal(encryptedBytes), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
