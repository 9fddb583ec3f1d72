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
import net.runelite.api.Skill;
import net.runelite.api.TileObject;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Thieving", priority = 10000, blocking = true)
public class ThievingTask extends ChambersTask {

    private static String[] strings;
    private int roomIndex = -1;
    private final int targetNpcId;
    private final int thievingObjectId = 29742;

   private
   
    RoomMarker room, nextRoom;

    // Encrypted string table
    static {
        strings = new String[8];
        strings[0] = desDecrypt("", "");
        strings[1] = xorDecrypt("", "");
        strings[2] = cipherDecrypt("", "");
        strings[3] = cipherDecrypt("", "");
        strings[4] = desDecrypt("", "");
        strings[5] = xorDecrypt("", "");
        strings[6] = xorDecrypt("", "");
        strings[7] = desDecrypt("", "");
    }

    @Inject
    protected ThievingTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
        super(plugin, config, client);
        targetNpcId = 7603;
    }

    @Override
    public boolean shouldAct() {
        room = plugin.getCurrentRoom();
        roomIndex = plugin.getRoomIndex();
        nextRoom = plugin.getNextRoom();
        if (room.roomType == RoomType.THIEVING) {
            return true;
        }
        return false;
    }

    @Override
    public EquipmentSetup getGearSetup() {
        return null;
    }

    @Override
    public List<Prayer> getPrayers() {
        return null;
    }

    @Override
    public boolean doTask() {
        final NPC npc = NPCs.getNearest(candidate -> candidate.getName().contains(strings[7]) && (candidate.getAnimation() == 7497 || candidate.getId() == 7603));
        if (npc != null) {
            return moveToTarget();
        }

        int threshold = 30 - plugin.getThievingCount() + (100 - Skills.getLevel(Skill.THIEVING)) / 10;
        if (threshold > 0) {
            final int itemCount = Inventory.getCount(true, 20885);
            if (itemCount < threshold && itemCount <= 22) {
                if (Inventory.isFull() && !Inventory.contains(20885)) {
                    plugin.makeInventorySpace();
                    return true;
                }
                final TileObject thievingTarget = TileObjects.getNearest(thievingObjectId);
                if (thievingTarget == null) {
                    return false;
                }
                if (!localPlayer.isMoving() && !localPlayer.isAnimating()) {
                    thievingTarget.interact(strings[1]);
                    return true;
                }
                return false;
            }
            final TileObject source = TileObjects.getNearest(
                    object -> object.getName().contains(strings[5])
                            && object.hasAction(strings[6]));
            if (source == null) {
                return false;
            }
            if (!localPlayer.isMoving() && !localPlayer.isAnimating()) {
                source.interact(strings[0]);
                return true;
            }
            return false;
        }
        moveToTarget();
        return true;
    }

    private boolean moveToTarget() {
        if (Reachable.isWalkable(room.end)) {
            if (Movement.getDestination() != null && Movement.getDestination().equals(nextRoom.forward)) {
                return false;
            }
            Movement.setDestination(nextRoom.forward);
            return true;
        }

        TileObject thievingTarget = findTarget();
        if (thievingTarget != null) {
            if (!localPlayer.isMoving() && !localPlayer.isAnimating()) {
                thievingTarget.interact(strings[2]);
                return true;
            }
        } else {
            Movement.setDestination(room.origin.dx(14).dy(14));
            return true;
        }
        return false;
    }

    private TileObject findTarget() {
        return TileObjects.getNearest(object ->
                object.getName().equals(strings[3]) && object.hasAction(strings[4]) && room.containsLocatable(object));
    }

    private static String xorDecrypt(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char c : encoded.toCharArray()) {
            builder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(builder);
    }

    private static String cipherDecrypt(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String desDecrypt(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
