package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.client.Static;

@TaskDesc(
        name = "Drink Overload",
        priority = 30000
)
public class DrinkOverloadTask extends Task {

    private final SquireChambersPlugin plugin;
    private final SquireChambersConfig config;
    private static String[] strings;
    private static int[] numbers;

    static {
        initNumbers();
        initStrings();
    }

    private static void initNumbers() {
        numbers = new int[8];
        numbers[0] = 0;
        numbers[1] = 5418;
        numbers[2] = 50;
        numbers[3] = 1;
        numbers[4] = 4;
        numbers[5] = 2;
        numbers[6] = 3;
        numbers[7] = 8;
    }

    // string table, decoded once at class load
    private static void initStrings() {
        strings = new String[numbers[4]];
        strings[numbers[0]] = decryptDes("", "");
        strings[numbers[3]] = decryptCipher("", "");
        strings[numbers[5]] = decryptXor("", "");
        strings[numbers[6]] = decryptDes("", "");
    }

    private static String decryptDes(String string, final String string2) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(string2.getBytes(StandardCharsets.UTF_8)), numbers[7]), "DES");
            final Cipher instance = Cipher.getInstance("DES");
            instance.init(numbers[5], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static String decryptCipher(final String s, final String s2) {
        try {
            final SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher instance = Cipher.getInstance("");
            instance.init(numbers[5], key);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static String decryptXor(final String s, final String s2) {
        final StringBuilder sb = new StringBuilder();
        final char[] charArray = s2.toCharArray();
        int n = numbers[0];
        final char[] charArray2 = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8).toCharArray();
        for (int length = charArray2.length, i = numbers[0]; i < length; ++i) {
            sb.append((char)(charArray2[i] ^ charArray[n % charArray.length]));
            ++n;
        }
        return String.valueOf(sb);
    }

    @Inject
    public DrinkOverloadTask(final SquireChambersPlugin plugin, final SquireChambersConfig config) {
        this.plugin = plugin;
        this.config = config;
    }

    @Override
    public boolean run() {
        if (false != isNorthOfTargetObject() || false != hasUpcomingBoostRoom()) {
            final Item item = Inventory.getFirst(candidate -> candidate.getName().startsWith(strings[numbers[6]]));
            if (item == null) {
                return numbers[0] != 0;
            }
            if (Static.getClient().getVarbitValue(numbers[1]) > 0) {
                return numbers[0] != 0;
            }
            if (Combat.getCurrentHealth() <= numbers[2]) {
                return numbers[0] != 0;
            }
            item.interact(strings[numbers[0]]);
            return numbers[3] != 0;
        }
        else {
            return numbers[0] != 0;
        }
    }

    // on the ground floor: true once the player stands north of the nearest matching object
    private boolean isNorthOfTargetObject() {
        if (0 == (RoomStateReader.isFlagOneSet() ? 1 : 0)) {
            return numbers[0] != 0;
        }
        final Player local = Players.getLocal();
        if (RoomStateReader.getLevelBit() < numbers[4] || local.getPlane() != 0) {
            return numbers[0] != 0;
        }
        final TileObject tileObject = TileObjects.getNearest(object -> (0 != (object.getName().contains(strings[numbers[3]]) ? 1 : 0) && (0 != (object.hasAction(new String[] { strings[numbers[5]] }) ? 1 : 0))));
        if (tileObject == null) {
            return numbers[0] != 0;
        }
        if (local.getWorldY() <= tileObject.getWorldY()) {
            return numbers[0] != 0;
        }
        return numbers[3] != 0;
    }

    // true if a room listed after the current step's room needs a boost
    private boolean hasUpcomingBoostRoom() {
        if (0 == Players.getLocal().getPlane()) {
            return numbers[0] != 0;
        }
        final RoomMarker step = this.plugin.getCurrentRoom();
        if (step == null) {
            return numbers[0] != 0;
        }
        boolean pastCurrentRoom = numbers[0] != 0;
        for (final RoomType roomType : this.plugin.getRaidLayout().getRooms()) {
            if (roomType != null && roomType != RoomType.SCAVENGERS && roomType != RoomType.CRABS && roomType != RoomType.END && roomType != RoomType.START && roomType != RoomType.FARMING) {
                if (roomType == RoomType.THIEVING) {
                    continue;
                }
                if (0 != (pastCurrentRoom ? 1 : 0) && 0 != (this.plugin.getRaidLayout().isCountedRoom(roomType) ? 1 : 0)) {
                    return numbers[3] != 0;
                }
                if (roomType == step.getRoomType()) {
                    pastCurrentRoom = (numbers[3] != 0);
                }
            }
        }
        return numbers[0] != 0;
    }
}
