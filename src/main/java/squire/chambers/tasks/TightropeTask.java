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
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.TileObject;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(
        name = "Tightrope",
        priority = 10000,
        blocking = true
)
public class TightropeTask extends ChambersTask {


    private final int retryLimit;
    private final int stepLimit = 0x742e;
    private int roomIndex = -1;
    private RoomMarker room;
    private RoomMarker nextRoom;

    @Inject
    protected TightropeTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
        super(plugin, config, client);

        retryLimit = 7603;
    }

    @Override
    public boolean shouldAct() {
        room = plugin.getCurrentRoom();
        roomIndex = plugin.getRoomIndex();
        nextRoom = plugin.getNextRoom();
        return isSame(room.roomType, RoomType.TIGHTROPE);
    }

    @Override
    public EquipmentSetup getGearSetup() {
        if (isNonZero(config.tightropeBody() ? 1 : 0)) {
            NPC s1 = NPCs.getNearest(strings[19]);
            NPC s2 = NPCs.getNearest(strings[20]);

            if (isNotNull(s1) & isNull(s2)) {
                int body = EquipmentLoadouts.getEquippedItems().get(EquipmentInventorySlot.BODY);
                return EquipmentLoadouts.getSetup(EquipmentLoadouts.getLoadout(RoomType.TIGHTROPE)).derive(EquipmentInventorySlot.BODY, body);
            }
        }
        return EquipmentLoadouts.getSetup(EquipmentLoadouts.getLoadout(RoomType.TIGHTROPE));
    }

    private boolean walkToEnd() {
        if (isNonZero(Reachable.isWalkable(room.end) ? 1 : 0)) {
            if (isNotNull(Movement.getDestination()) && isNonZero(Movement.getDestination().equals(nextRoom.forward) ? 1 : 0)) {
                return false;
            }
            Movement.setDestination(nextRoom.forward);
            return true;
        }

        TileObject startObject = findStartObject();
        if (isNull(startObject)) return false;
        if (isZero(localPlayer.isMoving() ? 1 : 0) && !isNonZero(localPlayer.isAnimating() ? 1 : 0)) {
            startObject.interact(strings[21]);
            return true;
        }

        return false;
    }

    @Override
    public boolean doTask() {

        TileObject sack = TileObjects.getNearest(t -> isNonZero(t.getName().contains(strings[30]) ? 1 : 0) && isNonZero(t.hasAction(strings[31]) ? 1 : 0));

        if (isNull(sack)) {
            return walkToEnd();
        }


        boolean shouldWalk = isNonZero(Inventory.contains(strings[0]) ? 1 : 0);
        if (isNonZero(shouldWalk ? 1 : 0)) {
            if (isNonZero(Reachable.isInteractable(sack) ? 1 : 0)) {
                sack.interact(strings[1]);
                return true;
            }

            TileObject rubbleUnder = TileObjects.getNearest(_t -> isNonZero(_t.getName().contains(strings[28]) ? 1 : 0) && isNonZero(_t.hasAction(strings[29]) ? 1 : 0));
            if (isNotNull(rubbleUnder)) {
                rubbleUnder.interact(strings[2]);
                return false;
            }
        }

        if (isNotNull(localPlayer.getInteracting()) && isNonZero(localPlayer.getInteracting().getName().contains(strings[3]) ? 1 : 0) && isZero(localPlayer.getInteracting().isDead() ? 1 : 0)) {
            return false;

        }

        NPC ratBoulder = NPCs.getNearest(n -> isNonZero(n.getName().contains(strings[27]) ? 1 : 0) && isNonZero(room.containsLocatable(n) ? 1 : 0) && isNotNull(n.getInteracting()));
        if (isNotNull(ratBoulder)) {
            ratBoulder.interact(strings[4]);
            return true;
        }

        NPC lizard = NPCs.getNearest(strings[5]);
        NPC vasa = NPCs.getNearest(strings[6]);
        if (isNotNull(vasa)) {
            System.out.println(strings[7]);
            vasa.interact(strings[8]);
            return true;
        }
        if (isNotNull(lizard)) {
            System.out.println(strings[9]);
            lizard.interact(strings[10]);
            return true;
        }

        TileObject vine = TileObjects.getNearest(strings[11]);
        if (isNotNull(vine) && isNonZero(Reachable.isWalkable(vine.getWorldLocation()) ? 1 : 0)) {
            if (isNonZero(Inventory.isFull() ? 1 : 0)) {
                plugin.makeInventorySpace();
                return true;
            } else {
                vine.interact(strings[12]);
                System.out.println(strings[13]);
                return true;
            }
        }

        TileObject rubble = TileObjects.getNearest(t -> isNonZero(t.getName().contains(strings[25]) ? 1 : 0) && isNonZero(t.hasAction(strings[26]) ? 1 : 0));

        if (isNull(rubble)) {
            System.out.println(strings[14]);
            return false;
        }

        rubble.interact(strings[15]);
        return true;
    }

    private TileObject findStartObject() {

        return TileObjects.getNearest(_t -> isNonZero(_t.getName().equals(strings[22]) ? 1 : 0) && isNonZero(_t.hasAction(strings[23]) ? 1 : 0) && isNonZero(room.containsLocatable(_t) ? 1 : 0));
    }

    @Override
    public List<Prayer> getPrayers() {
        List<Prayer> prayers = new ArrayList<>();

        NPC ratBoulder = NPCs.getNearest(strings[16]);
        NPC magicAttacker = NPCs.getNearest(strings[17]);

        if (isNull(ratBoulder) && isNull(magicAttacker))
            return null;


        NPC vanguard = NPCs.getNearest(n -> isNonZero(n.getName().contains(strings[24]) ? 1 : 0) && isNotNull(n.getInteracting()) && isNonZero(n.getInteracting().equals(Players.getLocal()) ? 1 : 0));

        Prayer prayer = Prayer.PROTECT_FROM_MISSILES;
        if (!isNull(magicAttacker) || (isNotNull(vanguard) && isZero(vanguard.getName().contains(strings[18]) ? 1 : 0))) {
            prayer = Prayer.PROTECT_FROM_MAGIC;
        }


        List<Prayer> offensive = Prayers.getOffensive();
        prayers.add(prayer);
        prayers.addAll(offensive);
        return prayers;
    }

    private static String xorDecode(String string, String key) {
        string = new String(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] chars = key.toCharArray();
        int charIndex = 0;
        char[] carray = string.toCharArray();
        int clength = carray.length;
        int c = 0;
        while (isLessThan(c, clength)) {
            char ch = carray[c];
            builder.append((char) (ch ^ chars[charIndex % chars.length]));
            charIndex++;
            c++;
        }
        return String.valueOf(builder);
    }

    private static String decryptDes(String object, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), constants[11]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(2, keySpec);
            byte[] bytes = Base64.getDecoder().decode(object.getBytes(StandardCharsets.UTF_8));
            return new String(cipher.doFinal(bytes), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String decryptCipher(String object, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(2, keySpec);
            byte[] bytes = Base64.getDecoder().decode(object.getBytes(StandardCharsets.UTF_8));
            return new String(cipher.doFinal(bytes), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static void initStrings() {
        strings = new String[constants[35]];
        strings[constants[4]] = xorDecode("", "");

        strings[constants[3]] = xorDecode("", "");

        strings[constants[5]] = decryptDes("", "");

        strings[constants[6]] = xorDecode("", "");

        strings[constants[7]] = decryptDes("", "");

        strings[constants[8]] = decryptCipher("", "");

        strings[constants[9]] = decryptDes("", "");

        strings[constants[10]] = xorDecode("", "");

        strings[constants[11]] = decryptCipher("", "");

        strings[constants[12]] = decryptCipher("", "");

        strings[constants[13]] = decryptCipher("", "");

        strings[constants[14]] = decryptCipher("", "");

        strings[constants[15]] = decryptCipher("", "");

        strings[constants[16]] = decryptDes("", "");

        strings[constants[17]] = xorDecode("", "");

        strings[constants[18]] = decryptCipher("", "");

        strings[constants[19]] = xorDecode("", "");

        strings[constants[20]] = decryptCipher("", "");

        strings[constants[21]] = xorDecode("", "");

        strings[constants[22]] = decryptCipher("", "");

        strings[constants[23]] = xorDecode("", "");

        strings[constants[24]] = decryptDes("", "");

        strings[constants[25]] = decryptDes("", "");

        strings[constants[26]] = decryptDes("", "");

        strings[constants[27]] = xorDecode("", "");

        strings[constants[28]] = decryptCipher("", "");

        strings[constants[29]] = decryptDes("", "");

        strings[constants[30]] = xorDecode("", "");
        strings[constants[31]] = decryptDes("", "");

        strings[constants[32]] = xorDecode("", "");

        strings[constants[33]] = xorDecode("", "");

        strings[constants[34]] = xorDecode("", "");

    }

    private static String[] strings;

    private static void initConstants() {
        constants = new int[36];

        constants[0] = -" ".length();

        constants[1] = 29742;

        constants[2] = 7603;

        constants[3] = " ".length();

        constants[4] = 0;

        constants[5] = "  ".length();

        constants[6] = "   ".length();

        constants[7] = 4;

        constants[8] = 5;

        constants[9] = 6;

        constants[10] = 7;

        constants[11] = 8;

        constants[12] = 9;

        constants[13] = 10;

        constants[14] = 11;

        constants[15] = 12;

        constants[16] = 13;

        constants[17] = 14;

        constants[18] = 15;

        constants[19] = 16;

        constants[20] = 17;

        constants[21] = 18;

        constants[22] = 19;

        constants[23] = 20;

        constants[24] = 21;

        constants[25] = 22;

        constants[26] = 23;

        constants[27] = 24;

        constants[28] = 25;

        constants[29] = 26;

        constants[30] = 27;

        constants[31] = 28;

        constants[32] = 29;

        constants[33] = 30;

        constants[34] = 31;

        constants[35] = 32;

    }

    private static int[] constants;

    private static boolean isNotNull(Object object) {
        return object != null;
    }

    private static boolean isNull(Object object) {
        return object == null;
    }

    private static boolean isLessThan(int i0, int i1) {
        return i0 < i1;
    }

    private static boolean isSame(Object o0, Object o1) {
        return o0 == o1;
    }

    private static boolean isNonZero(int i0) {
        return i0 != 0;
    }

    private static boolean isZero(int i0) {
        return i0 == 0;
    }

    static {
        initConstants();
        initStrings();
    }
}
