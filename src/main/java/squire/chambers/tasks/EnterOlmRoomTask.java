package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Prayer;
import net.runelite.api.TileObject;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(name = "Enter Olm Room", priority = 21000, blocking = true)
public class EnterOlmRoomTask extends AbstractChambersTask {

    @Inject
    protected EnterOlmRoomTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
        super(plugin, config, client);
    }

    @Override
    public List<Prayer> getPrayers() {
        List<Prayer> prayers = new ArrayList<>();

        Prayer defaultPrayer = chamberState.getPendingPrayer();
        if (defaultPrayer == null) {
            defaultPrayer = Prayer.PROTECT_FROM_MAGIC;
        }

        List<Prayer> attackPrayers = Prayers.getOffensive();

        prayers.add(defaultPrayer);
        prayers.addAll(attackPrayers);

        return prayers;
    }

    @Override
    public boolean performTask() {

        if (isNorthOfObject()) {

            return false;
        }

        if (RoomStateReader.getLevelState() == ChamberAction.GET_OUT) {
            return false;
        }

        TileObject olmDoor = findNearestObject();

        if (olmDoor == null) {
            return false;
        }
        olmDoor.interact(strings[0]);
        return true;
    }

    @Override
    public EquipmentSetup getEquipmentSetup() {
        return null;
    }
    private static String[] strings;
    private static int[] constants;

    static {
        initConstants();
        initStrings();
    }
    private static void initStrings() {
        strings = new String[constants[1]];
        strings[constants[0]] = decryptString("NVD1NLVG2AGTrmonwNP/0Q==", "AGNXL");
    }
    // Blowfish-decrypts a Base64 string using the MD5 digest of the key
    private static String decryptString(String encrypted, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(constants[2], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    private static void initConstants() {
        constants = new int[3];
        constants[0] = 0;
        constants[1] = 1;
        constants[2] = 2;
    }
}
