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
import net.runelite.api.Prayer;
import net.runelite.api.TileObject;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(
        name = "Finishing floor",
        priority = 10000,
        blocking = true
)
public class FinishingFloorTask extends ChambersTask
{

    private RoomMarker room;

    @Inject
    protected FinishingFloorTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client)
    {
        super(plugin, config, client);
    }

    @Override
    public EquipmentSetup getGearSetup()
    {
        return null;
    }

    @Override
    public List<Prayer> getPrayers()
    {
        return null;
    }

    @Override
    public boolean shouldAct()
    {
        if (RoomStateReader.isNotWaitingForLeader())
        {
            room = plugin.getCurrentRoom();
            return room.roomType == RoomType.END;
        }

        return false;
    }

    @Override
    public boolean doTask()
    {
        TileObject nearestObject = TileObjects.getNearest(object -> object.getName().contains(decodedStrings[constants[8]]) && object.hasAction(decodedStrings[constants[9]])
                && room.containsLocatable(object));
        if (nearestObject != null && Reachable.isInteractable(nearestObject))
        {
            if (interactWhenRunEnergyLow()) return true;
            if (!Movement.shouldWalk()) return true;
            nearestObject.interact(decodedStrings[constants[1]]);
        } else
        {
            // fallback object in the current room
            TileObject fallbackObject = TileObjects.getNearest(object -> object.getName().equals(decodedStrings[constants[6]]) &&
                    object.hasAction(decodedStrings[constants[7]]) && room.containsLocatable(object));
            if (fallbackObject == null) return false;
            fallbackObject.interact(decodedStrings[constants[0]]);
        }

        return true;
    }

    // interacts with a matching object in the current room while run energy is at most 60
    protected boolean interactWhenRunEnergyLow()
    {
        TileObject roomObject = TileObjects.getNearest(object -> object.getName().equals(decodedStrings[constants[4]]) &&
                object.hasAction(decodedStrings[constants[5]]) && room.containsLocatable(object));
        if (roomObject == null) return false;
        if (Movement.getRunEnergy() > constants[2]) return false;
        roomObject.interact(decodedStrings[constants[3]]);
        return true;
    }



    private static int[] constants;
    private static String[] decodedStrings;

    static {
        initConstants();
        initStrings();
    }

    private static void initConstants()
    {
        constants = new int[11];
        constants[0] = 1;
        constants[1] = 0;
        constants[2] = 60;
        constants[3] = 2;
        constants[4] = 3;
        constants[5] = 4;
        constants[6] = 5;
        constants[7] = 6;
        constants[8] = 7;
        constants[9] = 8;
        constants[10] = 9;
    }

    private static void initStrings() {
        decodedStrings = new String[constants[10]];
        decodedStrings[constants[1]] = decryptWithDigest("", "");
        decodedStrings[constants[0]] = decryptWithDigest("", "");
        decodedStrings[constants[3]] = decodeXorBase64("", "");
        decodedStrings[constants[4]] = decryptDes("", "");
        decodedStrings[constants[5]] = decryptWithDigest("", "");
        decodedStrings[constants[6]] = decryptWithDigest("", "");
        decodedStrings[constants[7]] = decryptDes("", "");
        decodedStrings[constants[8]] = decryptDes("", "");
        decodedStrings[constants[9]] = decodeXorBase64("", "");
    }



    private static String decryptWithDigest(String encrypted, String keySource) {
        try {
            MessageDigest sha = MessageDigest.getInstance("");
            byte[] key = sha.digest(keySource.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec keySpec = new SecretKeySpec(key, "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(constants[3], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptDes(String encrypted, String keySource) {
        try {
            MessageDigest sha = MessageDigest.getInstance("");
            byte[] key = sha.digest(keySource.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(key, constants[9]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[3], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decodeXorBase64(String encoded, String key) {
        String decoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        char[] keyArray = key.toCharArray();
        int k = constants[1];
        for (char c : decoded.toCharArray()) {
            sb.append((char) (c ^ keyArray[k++ % keyArray.length]));
        }
        return String.valueOf(sb);
    }
}
