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
import net.runelite.api.TileItem;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Scavangers (Prep)", priority = 10000, blocking = true)
public class ScavengersPrepTask extends ChambersTask
{
    @Inject
    protected ScavengersPrepTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client)
    {
        super(plugin, config, client);
    }

    private RoomMarker room;
    private int roomIndex = -1;
    private RoomMarker nextRoom;

    @Override
    public EquipmentSetup getGearSetup() {
        return EquipmentLoadouts.scavengersSetup();
    }

    @Override
    public List<Prayer> getPrayers()
    {
        NPC scav = NPCs.getNearest(decodedStrings[constants[12]]);
        if (scav == null)
        {
            return null;
        }

        if (localPlayer.distanceTo(scav) < 5)
        {
            return List.of(Prayer.PROTECT_FROM_MELEE);
        }

        return null;
    }

    private static String[] decodedStrings;
    private static int[] constants;
    static {
        initConstants();
        initStrings();

    }

    private static void initConstants() {
        constants = new int[14];
        constants[0] = -" ".length();
        constants[1] = " ".length();
        constants[2] = (0x2D ^ 0x9) & ~(0x7B ^ 0x5F);
        constants[3] = -(~0x1212 & 0x3E13) & (~0x250 & 0x7FFF);
        constants[4] = 0x45 ^ 0x6E ^ (0x8D ^ 0xB6);
        constants[5] = ~1 & 0x51AF;
        constants[6] = 116 + 114 - 159 + 74 ^ 107 + 128 - 185 + 99;
        constants[7] = "  ".length();
        constants[8] = 0xA0 ^ 0xAA;
        constants[9] = "   ".length();
        constants[10] = 0x75 ^ 0x48 ^ (0x1D ^ 0x25);
        constants[11] = 0x98 ^ 0x9E;
        constants[12] = 0x57 ^ 0x50;
        constants[13] = 0x8C ^ 0x84;
    }

    // Builds the table of encoded strings used by this task.
    private static void initStrings() {
        decodedStrings = new String[constants[13]];
        decodedStrings[constants[2]] = xorDecode("", "");
        decodedStrings[constants[1]] = aesDecrypt("", "");
        decodedStrings[constants[7]] = desDecrypt("", "");
        decodedStrings[constants[9]] = aesDecrypt("", "");
        decodedStrings[constants[6]] = xorDecode("", "");
        decodedStrings[constants[10]] = desDecrypt("", "");
        decodedStrings[constants[11]] = xorDecode("", "");
        decodedStrings[constants[12]] = desDecrypt("", "");
    }

    private static String xorDecode(String encoded, String key) {
        encoded = new String(Base64.getDecoder()
                .decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder decoded = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = constants[2];

        for (char c : encoded.toCharArray()) {
            decoded.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }

        return String.valueOf(decoded);
    }

    private static String aesDecrypt(String encrypted, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(constants[7], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String desDecrypt(String encrypted, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), constants[13]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[7], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public boolean shouldAct()
    {
        if (notEqualInts(localPlayer.getPlane(), constants[7]))
        {
            return constants[2] != 0;
        }

        room = plugin.getCurrentRoom();
        roomIndex = plugin.getRoomIndex();
        nextRoom = plugin.getNextRoom();


        return sameRef(room.roomType, RoomType.SCAVENGERS) ? constants[1] != 0 : constants[2] != 0;
    }


    @Override
    public boolean doTask() {
        if (isNonZero(interactWithObject(room) ? 1 : 0)) {
            return constants[1] != 0;
        }

        if (isAtLeast(Inventory.getCount(constants[1] != 0, constants[3]), constants[4]) && isAtLeast(Inventory.getCount(constants[1] != 0, constants[5]), constants[6])) {
            if (isNonZero(Reachable.isWalkable(room.end) ? 1 : 0)) {
                Movement.setDestination(nextRoom.forward);
                return constants[1] != 0;
            }

            if (isNonZero(Reachable.isWalkable(room.forward) ? 1 : 0)) {
                Movement.setDestination(room.end);
                System.out.println(decodedStrings[constants[2]]);
                return constants[1] != 0;
            }

            return constants[2] != 0;
        }

        if (isNonZero(Inventory.isFull() ? 1 : 0)) {
            plugin.makeInventorySpace();
            return constants[1] != 0;
        }

        TileItem leather = TileItems.getNearest(item -> isNonZero(room.containsLocatable(item) ? 1 : 0) && (!notEqualInts(item.getId(), constants[3]) || equalInts(item.getId(), constants[5])));
        if (isNotNull(leather)) {
            if (isNonZero(localPlayer.isMoving() ? 1 : 0)) {
                return constants[2] != 0;
            }
            leather.interact(decodedStrings[constants[1]]);
            return constants[1] != 0;
        }

        NPC scavenger = NPCs.getNearest(decodedStrings[constants[7]]);
        if (isNull(scavenger)) {
            WorldPoint roomCenter = room.area.getCenter();
            if (isLessThan(roomCenter.distanceTo(localPlayer), constants[8])) {
                return constants[2] != 0;
            }
            System.out.println(decodedStrings[constants[9]]);
            Movement.setDestination(roomCenter);
            return constants[1] != 0;
        }

        if (isNotNull(localPlayer.getInteracting()) && isNonZero(localPlayer.getInteracting().getName().contains(decodedStrings[constants[6]]) ? 1 : 0)) {
            return constants[2] != 0;
        }

        scavenger.interact(decodedStrings[constants[10]]);
        System.out.println(decodedStrings[constants[11]]);
        return constants[1] != 0;
    }




    private static boolean isAtLeast(int n, int n2) {
        return n >= n2;
    }

    private static boolean sameRef(Object object, Object object2) {
        return object == object2;
    }

    private static boolean isNotNull(Object object) {
        return object != null;
    }


    private static boolean equalInts(int n, int n2) {
        return n == n2;
    }

    private static boolean notEqualInts(int n, int n2) {
        return n != n2;
    }

    private static boolean isNonZero(int n) {
        return n != 0;
    }

    private static boolean isNull(Object object) {
        return object == null;
    }

    private static boolean isLessThan(int n, int n2) {
        return n < n2;
    }

}
