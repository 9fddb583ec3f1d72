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
import net.runelite.api.TileObject;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(name = "Shamans", priority = 10_000, blocking = true)
public class ShamansTask extends ChambersTask {

    private RoomMarker room;
    private int roomIndex = -0x1;
    private RoomMarker waypoint;

    private static String[] strings;
    private static int[] constants;

    static {
        initConstants();
        initStrings();
    }

    @Inject
    protected ShamansTask(final SquireChambersPlugin plugin, final SquireChambersConfig config,
                          final Client client) {
        super(plugin, config, client);
    }

    @Override
    public EquipmentSetup getGearSetup() {
        return null;
    }

    @Override
    public List<Prayer> getPrayers() {
        final NPC nearest = NPCs.getNearest(npc -> isNonZero(npc.getName()
                .contains(strings[constants[6]]) ? 1 : 0) && isNonZero(npc.hasAction(strings[constants[7]]) ? 1 : 0));

        if (isNull(nearest)) {
            return null;
        }

        if (greaterThan(nearest.getWorldLocation().distanceTo(localPlayer), constants[3])) {
            return null;
        }

        return Prayers.getOffensive();
    }

    @Override
    public boolean shouldAct() {
        this.room = super.plugin.getCurrentRoom();
        this.roomIndex = super.plugin.getRoomIndex();
        this.waypoint = super.plugin.getNextRoom();

        return isNonZero(sameObject(this.room.roomType, RoomType.SHAMANS) ? 1 : 0);
    }

    @Override
    public boolean doTask() {
        return isNonZero(constants[1]);
    }

    // Walks on to the waypoint once the room end is reachable, otherwise uses the room object to get through.
    private boolean navigate() {
        if (isNonZero(Reachable.isWalkable(this.room.end) ? 1 : 0)) {
            if (notNull(Movement.getDestination()) && isNonZero(Movement.getDestination().equals(this.waypoint.forward) ? 1 : 0)) {
                return isNonZero(constants[2]);
            }

            Movement.setDestination(this.waypoint.forward);
            return isNonZero(constants[1]);
        }

        final TileObject tileObject = this.findRoomObject();

        if (isNull(tileObject)) {
            Movement.setDestination(this.room.origin.dx(constants[4]).dy(constants[4]));
            return isNonZero(constants[1]);
        }

        if (isZero(super.localPlayer.isMoving() ? 1 : 0) &&
                !isNonZero(super.localPlayer.isAnimating() ? 1 : 0)) {
            tileObject.interact(strings[constants[2]]);
            return isNonZero(constants[1]);
        }

        return isNonZero(constants[2]);
    }

    private TileObject findRoomObject() {
        return TileObjects.getNearest(object -> isNonZero(object.getName().equals(strings[constants[1]]) ? 1 : 0) &&
                isNonZero(object.hasAction(strings[constants[5]]) ? 1 : 0) &&
                isNonZero(this.room.containsLocatable(object) ? 1 : 0));
    }

    private static void initConstants() {
        constants = new int[0x9];
        constants[0] = -1;
        constants[7] = 4;
        constants[8] = 8;
        constants[6] = 3;
        constants[5] = 2;
        constants[1] = 1;
        constants[2] = 0;
        constants[4] = 16;
        constants[3] = 5;
    }

    // Decodes the string table used by this task.
    private static void initStrings() {
        strings = new String[constants[3]];
        strings[constants[2]] = decryptXor("", "");
        strings[constants[1]] = decryptXor("", "");
        strings[constants[5]] = decryptXor("", "");
        strings[constants[6]] = decryptCipher("", "");
        strings[constants[7]] = decryptDes("", "");
    }

    private static boolean isNonZero(final int n) {
        return n != 0;
    }

    private static boolean isNull(final Object obj) {
        return obj == null;
    }

    private static boolean notNull(final Object obj) {
        return obj != null;
    }

    private static boolean greaterThan(final int n, final int n2) {
        return n > n2;
    }

    private static boolean sameObject(final Object first, final Object second) {
        return first == second;
    }

    private static boolean isZero(final int n) {
        return n == 0;
    }

    private static boolean lessThan(final int n, final int n2) {
        return n < n2;
    }

    private static String decryptXor(String s, final String s2) {
        s = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)),
                StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] charArray = s2.toCharArray();
        int n = constants[2];
        final char[] charArray2 = s.toCharArray();
        for (int length = charArray2.length, i = constants[2]; lessThan(i, length); ++i) {
            final char c = charArray2[i];
            sb.append((char) (c ^ charArray[n % charArray.length]));
            ++n;
        }
        return String.valueOf(sb);
    }

    private static String decryptCipher(final String s, final String s2) {
        try {
            final SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher instance = Cipher.getInstance("");
            instance.init(constants[5], key);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static String decryptDes(final String s, final String s2) {
        try {
            final SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(s2.getBytes(StandardCharsets.UTF_8)), constants[8]), "DES");
            final Cipher instance = Cipher.getInstance("DES");
            instance.init(constants[5], key);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
