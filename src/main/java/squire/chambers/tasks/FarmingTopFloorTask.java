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
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(
        name = "Farming (Top Floor)",
        priority = 10000,
        blocking = true
)
public class FarmingTopFloorTask extends ChambersTask
{

    private RoomMarker currentRoom, nextRoom;
    private int roomIndex = constants[0];

    @Inject
    protected FarmingTopFloorTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client)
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
        NPC npc = NPCs.getNearest(decodedStrings[constants[4]]);
        if (npc != null) {
            if (localPlayer.distanceTo(npc) < constants[5]) {
                return List.of(Prayer.PROTECT_FROM_MELEE);
            }
        }
        return null;
    }

    @Override
    public boolean shouldAct()
    {
        if (localPlayer.getPlane() != constants[3]) return constants[2] != 0;

        currentRoom = plugin.getCurrentRoom();
        roomIndex = plugin.getRoomIndex();
        nextRoom = plugin.getNextRoom();
        return currentRoom.roomType == RoomType.FARMING;
    }

    @Override
    public boolean doTask()
    {
        if (interactWithObject(currentRoom)) return constants[1] != 0;
        if (Reachable.isWalkable(currentRoom.end))
        {
            Movement.setDestination(nextRoom.forward);
            System.out.println(decodedStrings[constants[2]]);
            return constants[1] != 0;
        }

        // otherwise walk to the end point of the current room
        if (Reachable.isWalkable(currentRoom.forward))
        {
            Movement.setDestination(currentRoom.end);
            System.out.println(decodedStrings[constants[1]]);
            return constants[1] != 0;
        }

        return constants[2] != 0;
    }



    private static int[] constants;
    private static String[] decodedStrings;

    static {
        initConstants();
        initStrings();
    }

    private static void initConstants()
    {
        constants = new int[7];
        constants[0] = -1;
        constants[1] = 1;
        constants[2] = 0;
        constants[3] = 3;
        constants[4] = 2;
        constants[5] = 5;
        constants[6] = 8;
    }

    private static void initStrings() {
        decodedStrings = new String[constants[3]];
        decodedStrings[constants[2]] = decodeXorBase64("", "");
        decodedStrings[constants[1]] = decryptDes("", "");
        decodedStrings[constants[4]] = decodeXorBase64("", "");
    }



    private static String decryptDes(String encrypted, String keySource) {
        try {
            MessageDigest sha = MessageDigest.getInstance("");
            byte[] key = sha.digest(keySource.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(key, constants[6]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[4], keySpec);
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
        int k = constants[2];
        for (char c : decoded.toCharArray()) {
            sb.append((char) (c ^ keyArray[k++ % keyArray.length]));
        }
        return String.valueOf(sb);
    }
}
