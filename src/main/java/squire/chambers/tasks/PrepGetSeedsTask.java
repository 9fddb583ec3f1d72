package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(
        name = "Prep Get Seeds",
        priority = 21020,
        blocking = true
)
public class PrepGetSeedsTask extends SquireSupplyTask {
    @Inject
    protected PrepGetSeedsTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
        super(plugin, config, client);
    }

    private static String[] decodedStrings;

    private static int[] constants;

    static {
        initConstants();
        initStrings();
    }

    @Override
    public boolean shouldAct() {
        if (notEqual(localPlayer.getPlane(), constants[6])) {
            return constants[0] != 0;
        }

        if (isZero(Inventory.contains(constants[4]) ? 1 : 0)) {
            return constants[0] != 0;
        }

        room = plugin.getCurrentRoom();
        roomIndex = plugin.getRoomIndex();
        nextRoom = plugin.getNextRoom();
        firstPatch = getFirstPatch();
        lastPatch = getLastPatch();

        return (isDifferent(room.roomType, RoomType.FARMING) && !isSame(room.roomType, RoomType.END)) ? (constants[0] != 0) : (constants[1] != 0);
    }

    RoomMarker lastPatch;
    RoomMarker firstPatch;

    @Override
    public boolean doPrepStep() {
        if (isSame(RoomStateReader.getLevelState(), ChamberAction.REACHED_BOTTOM)) {
            return constants[0] != 0;
        }

        if (greaterThan(Inventory.getCount(constants[1] != 0, constants[2]), constants[3])) {
            if (isSame(room.roomType, RoomType.FARMING)) {
                if (isNonZero(Inventory.contains(constants[4]) ? 1 : 0)) {
                    Inventory.dropAll(constants[4]);
                }
                return constants[0] != 0;
            }

            if (isNonZero(Reachable.isWalkable(firstPatch.end) ? 1 : 0)) {
                Movement.setDestination(firstPatch.origin
                        .dx(constants[5])
                        .dy(constants[5]));
                return constants[1] != 0;
            }

            TileObject object = findTargetObject();

            if (isNull(object)) {
                Movement.setDestination(lastPatch.forward);
            } else if (isZero(localPlayer.isMoving() ? 1 : 0)
                    && !isNonZero(localPlayer.isAnimating() ? 1 : 0)) {
                object.interact(decodedStrings[constants[0]]);
            }

            return constants[1] != 0;
        }

        if (isSame(room.roomType, RoomType.FARMING)) {
            Movement.setDestination(nextRoom.forward);
            return constants[1] != 0;
        }

        TileObject nearest = TileObjects.getNearest(object -> {
            if (isNonZero(object.getName().contains(decodedStrings[constants[3]]) ? 1 : 0)) {
                if (isNonZero(object.hasAction(decodedStrings[constants[9]]) ? 1 : 0)) {
                    return constants[1] != 0;
                }
            }

            return constants[0] != 0;
        });

        if (!isNotNull(nearest) || isZero(Reachable.isInteractable(nearest) ? 1 : 0)) {
            TileObject object = findTargetObject();

            if (isNull(object)) {
                Movement.setDestination(lastPatch.forward);
            } else if (isZero(localPlayer.isMoving() ? 1 : 0) && !isNonZero(localPlayer.isAnimating() ? 1 : 0)) {
                object.interact(decodedStrings[constants[1]]);
            }

            return constants[1] != 0;
        }

        if (isZero(localPlayer.isMoving() ? 1 : 0) && !isNonZero(localPlayer.isAnimating() ? 1 : 0)) {
            nearest.interact(decodedStrings[constants[6]]);
        }

        return constants[1] != 0;
    }

    private RoomMarker getLastPatch() {
        List<RoomMarker> rooms = plugin.getRooms();

        return rooms.get(rooms.size() - constants[1]);
    }

    private RoomMarker getFirstPatch() {
        List<RoomMarker> rooms = plugin.getRooms();

        return rooms.get(rooms.size() - constants[6]);
    }

    private TileObject findTargetObject() {
        return TileObjects.getNearest(object -> {
            if (isNonZero(object.getName().equals(decodedStrings[constants[7]]) ? 1 : 0)) {
                if (isNonZero(object.hasAction(decodedStrings[constants[8]]) ? 1 : 0) &&
                        isNonZero(room.containsLocatable(object) ? 1 : 0)) {
                    return constants[1] != 0;
                }
            }

            return constants[0] != 0;
        });
    }

    private static boolean isZero(int value) {
        return value == 0;
    }

    private static boolean notEqual(int left, int right) {
        return left != right;
    }

    private static boolean isSame(Object left, Object right) {
        return left == right;
    }

    private static boolean isDifferent(Object left, Object right) {
        return left != right;
    }

    private static boolean isNonZero(int value) {
        return value != 0;
    }

    private static boolean greaterThan(int left, int right) {
        return left > right;
    }

    private static boolean isNull(Object value) {
        return value == null;
    }

    private static boolean lessThan(int left, int right) {
        return left < right;
    }

    private static boolean isNotNull(Object value) {
        return value != null;
    }

    private static void initConstants() {
        constants = new int[11];
        constants[0] = 0;
        constants[1] = 1;
        constants[2] = 20909;
        constants[3] = 5;
        constants[4] = 5341;
        constants[5] = 15;
        constants[6] = 2;
        constants[7] = 3;
        constants[8] = 4;
        constants[9] = 6;
        constants[10] = 7;
    }

    private static void initStrings() {
        decodedStrings = new String[constants[10]];
        decodedStrings[constants[0]] = xorDecode(
                "",
                ""
        );

        decodedStrings[constants[1]] = aesDecrypt("", "");
        decodedStrings[constants[6]] = aesDecrypt("", "");
        decodedStrings[constants[7]] = xorDecode(
                "",
                ""
        );

        decodedStrings[constants[8]] = aesDecrypt("", "");
        decodedStrings[constants[3]] = xorDecode("", "");
        decodedStrings[constants[9]] = xorDecode("", "");
    }

    private static String aesDecrypt(String encrypted, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(constants[6], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String xorDecode(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);

        StringBuilder decoded = new StringBuilder();
        char[] keyChars = key.toCharArray();

        int keyIndex = constants[0];

        char[] chars = encoded.toCharArray();

        int length = chars.length;
        int index = constants[0];
        while (lessThan(index, length)) {
            char current = chars[index];

            decoded.append((char) (current ^ keyChars[keyIndex % keyChars.length]));

            keyIndex++;

            index++;
        }

        return String.valueOf(decoded);
    }

}
