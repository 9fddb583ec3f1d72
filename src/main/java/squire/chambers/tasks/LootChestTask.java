package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Prayer;
import net.runelite.api.TileObject;
import net.runelite.api.widgets.Widget;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.widgets.Prayers;
import net.unethicalite.api.widgets.Widgets;

@TaskDesc(name = "Loot Chest", priority = 50000, blocking = true)
public class LootChestTask extends AbstractChambersTask {

    @Inject
    protected LootChestTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
        super(plugin, config, client);
    }

    @Override
    public boolean performTask() {
        if (isRewardInterfaceOpen()) {
            return handleLootWidgets();
        }

        if (Prayers.anyActive()) {
            Prayers.disableAll();
        }

        TileObject potChest = findNearestObject();

        if (potChest != null && potChest.getWorldY() >= localPlayer.getWorldY()) {
            potChest.interact(INTERACT_POT_CHEST);
            return true;
        }

        TileObject chest = TileObjects.getNearest(obj -> obj.getName().equals(OBJ_CHEST_NAME) &&
                obj.hasAction(OBJ_CHEST_ACTION));

        if (chest == null) {
            return false;
        }

        chest.interact(INTERACT_CHEST);
        return true;
    }

    private boolean isRewardInterfaceOpen() {
        Widget widget = Widgets.get(REWARD_GROUP_ID, 1, 11);
        return widget != null && widget.isVisible();
    }

    private boolean handleLootWidgets() {
        Widget lootButtonBottom = Widgets.get(REWARD_GROUP_ID, REWARD_CONTAINER_ID, LOOT_BUTTON_BOTTOM_CHILD_ID);
        Widget lootButtonCancel = Widgets.get(REWARD_GROUP_ID, REWARD_CONTAINER_ID, LOOT_BUTTON_CANCEL_CHILD_ID);
        Widget lootButtonTop = Widgets.get(REWARD_GROUP_ID, REWARD_CONTAINER_ID, LOOT_BUTTON_TOP_CHILD_ID);

        if (lootButtonBottom != null && lootButtonBottom.hasAction(LOOT_CHEST_BOTTOM_WIDGET_ACTION)) {
            lootButtonBottom.interact(INTERACT_WIDGET_BOTTOM);
            return true;
        }
        if (lootButtonTop != null && lootButtonTop.hasAction(LOOT_CHEST_TOP_WIDGET_ACTION)) {
            lootButtonTop.interact(INTERACT_WIDGET_TOP_ITEM);
            return true;
        }
        if (lootButtonCancel != null && lootButtonCancel.hasAction(LOOT_CHEST_CANCEL_WIDGET_ACTION)) {
            lootButtonCancel.interact(INTERACT_WIDGET_CANCEL);
            return true;
        }

        // nothing left to take from the reward interface
        plugin.setLooted(true);
        return false;
    }

    @Override
    public boolean run() {
        if (config.pause()) return false;

        if (plugin.isLooted()) return false;

        if (!client.isInInstancedRegion()) return false;

        localPlayer = Players.getLocal();

        if (localPlayer == null) {
            return false;
        }

        if (RoomStateReader.getLevelState() == ChamberAction.GET_OUT &&
                localPlayer.getPlane() == 0) {
            return performTask();
        }

        return false;
    }

    @Override
    public List<Prayer> getPrayers() {
        List<Prayer> prayers = new ArrayList<>();

        Prayer protection = chamberState.getPendingPrayer();

        if (protection == null) {
            protection = Prayer.PROTECT_FROM_MAGIC;
        }

        List<Prayer> offensivePrayers = Prayers.getOffensive();

        prayers.add(protection);
        prayers.addAll(offensivePrayers);

        return prayers;
    }

    @Override
    public EquipmentSetup getEquipmentSetup() {
        return null;
    }

    private static String decryptCipher(String data, String key) {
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

    private static String decryptDes(String data, String key) {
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
        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char c : data.toCharArray()) {
            result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(result);
    }

    private static final int REWARD_GROUP_ID = 539;
    private static final int REWARD_CONTAINER_ID = 5;

    private static final int LOOT_BUTTON_BOTTOM_CHILD_ID = 0;
    private static final int LOOT_BUTTON_CANCEL_CHILD_ID = 1;
    private static final int LOOT_BUTTON_TOP_CHILD_ID = 2;

    private static final String INTERACT_POT_CHEST = decryptCipher("", "");

    private static final String INTERACT_CHEST = decryptCipher("", "");

    private static final String LOOT_CHEST_BOTTOM_WIDGET_ACTION = decryptDes("", "");
    private static final String INTERACT_WIDGET_BOTTOM = decodeXor("", "");

    private static final String LOOT_CHEST_TOP_WIDGET_ACTION = decryptDes("", "");
    private static final String INTERACT_WIDGET_TOP_ITEM = decodeXor("", "");

    private static final String LOOT_CHEST_CANCEL_WIDGET_ACTION = decodeXor("", "");
    private static final String INTERACT_WIDGET_CANCEL = decryptCipher("", "");

    private static final String OBJ_CHEST_NAME = decodeXor("", "");
    private static final String OBJ_CHEST_ACTION = decodeXor("", "");

}
