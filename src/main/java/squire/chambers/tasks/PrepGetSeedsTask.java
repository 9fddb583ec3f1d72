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

    private static int[] constants2;

    static {
        initConstants2();
        initStrings2();
    }

    @Override
    public boolean shouldWait() {
        if (notEqual(localPlayer.getPlane(), constants2[6])) {
            return constants2[0] != 0;
        }

        if (isZero(Inventory.contains(constants2[4]) ? 1 : 0)) {
            return constants2[0] != 0;
        }

        room = plugin.getCurrentRoom();
        roomIndex = plugin.getRoomIndex();
        nextRoom = plugin.getNextRoom();
        firstPatch = getFirstPatch();
        lastPatch = getLastPatch();

        return (isDifferent(room.monsterType, RoomType.FARMING) && !isSame(room.monsterType, RoomType.END)) ? (constants2[0] != 0) : (constants2[1] != 0);
    }

    RoomMarker lastPatch;
    RoomMarker firstPatch;

    @Override
    public boolean isChamberReady() {
        if (isSame(RoomStateReader.getLevelState(), ChamberAction.REACHED_BOTTOM)) {
            return constants2[0] != 0;
        }

        if (greaterThan(Inventory.getCount(constants2[1] != 0, constants2[2]), constants2[3])) {
            if (isSame(room.monsterType, RoomType.FARMING)) {
                if (isNonZero(Inventory.contains(constants2[4]) ? 1 : 0)) {
                    Inventory.dropAll(constants2[4]);
                }
                return constants2[0] != 0;
            }

            if (isNonZero(Reachable.isWalkable(firstPatch.end) ? 1 : 0)) {
                Movement.setDestination(firstPatch.origin
                        .dx(constants2[5])
                        .dy(constants2[5]));
                return constants2[1] != 0;
            }

            TileObject object = findTargetObject();

            if (isNull(object)) {
                Movement.setDestination(lastPatch.forward);
            } else if (isZero(localPlayer.isMoving() ? 1 : 0)
                    && !isNonZero(localPlayer.isAnimating() ? 1 : 0)) {
                object.interact(decodedStrings[constants2[0]]);
            }

            return constants2[1] != 0;
        }

        if (isSame(room.monsterType, RoomType.FARMING)) {
            Movement.setDestination(nextRoom.forward);
            return constants2[1] != 0;
        }

        TileObject nearest = TileObjects.getNearest(object -> {
            if (isNonZero(object.getName().contains(decodedStrings[constants2[3]]) ? 1 : 0)) {
                if (isNonZero(object.hasAction(decodedStrings[constants2[9]]) ? 1 : 0)) {
                    return constants2[1] != 0;
                }
            }

            return constants2[0] != 0;
        });

        if (!isNotNull(nearest) || isZero(Reachable.isInteractable(nearest) ? 1 : 0)) {
            TileObject object = findTargetObject();

            if (isNull(object)) {
                Movement.setDestination(lastPatch.forward);
            } else if (isZero(localPlayer.isMoving() ? 1 : 0) && !isNonZero(localPlayer.isAnimating() ? 1 : 0)) {
                object.interact(decodedStrings[constants2[1]]);
            }

            return constants2[1] != 0;
        }

        if (isZero(localPlayer.isMoving() ? 1 : 0) && !isNonZero(localPlayer.isAnimating() ? 1 : 0)) {
            nearest.interact(decodedStrings[constants2[6]]);
        }

        return constants2[1] != 0;
    }

    private RoomMarker getLastPatch() {
        List<RoomMarker> targets = plugin.getRooms();

        return targets.get(targets.size() - constants2[1]);
    }

    private RoomMarker getFirstPatch() {
        List<RoomMarker> targets = plugin.getRooms();

        return targets.get(targets.size() - constants2[6]);
    }

    private TileObject findTargetObject() {
        return TileObjects.getNearest(object -> {
            if (isNonZero(object.getName().equals(decodedStrings[constants2[7]]) ? 1 : 0)) {
                if (isNonZero(object.hasAction(decodedStrings[constants2[8]]) ? 1 : 0) &&
                        isNonZero(room.containsLocatable(object) ? 1 : 0)) {
                    return constants2[1] != 0;
                }
            }

            return constants2[0] != 0;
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

    private static void initConstants2() {
        constants2 = new int[11];
        constants2[0] = 0;
        constants2[1] = 1;
        constants2[2] = 20909;
        constants2[3] = 5;
        constants2[4] = 5341;
        constants2[5] = 15;
        constants2[6] = 2;
        constants2[7] = 3;
        constants2[8] = 4;
        constants2[9] = 6;
        constants2[10] = 7;
    }

    private static void initStrings2() {
        decodedStrings = new String[constants2[10]];
        decodedStrings[constants2[0]] = xorDecode8(
                "",
                ""
        );

        decodedStrings[constants2[1]] = aesDecrypt("", "");
        decodedStrings[constants2[6]] = aesDecrypt("", "");
        decodedStrings[constants2[7]] = xorDecode8(
                "",
                ""
        );

        decodedStrings[constants2[8]] = aesDecrypt("", "");
        decodedStrings[constants2[3]] = xorDecode8("", "");
        decodedStrings[constants2[9]] = xorDecode8("", "");
    }

    private static String aesDecrypt(String encrypted, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(constants2[6], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String xorDecode8(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);

        StringBuilder decoded = new StringBuilder();
        char[] keyChars = key.toCharArray();

        int keyIndex = constants2[0];

        char[] chars = encoded.toCharArray();

        int length = chars.length;
        int index = constants2[0];
        while (lessThan(index, length)) {
            char current = chars[index];

            decoded.append((char) (current ^ keyChars[keyIndex % keyChars.length]));

            keyIndex++;

            index++;
        }

        return String.valueOf(decoded);
    }

}
