/*
 * Finds the first entry of the plugin's room list that contains the local player and records it on
 * the plugin as the current room, together with its index and, when there is one, the following
 * room. shouldAct always returns true. doTask returns false without searching while the player is
 * on plane 0, true when no room contains the player, and false after recording a room.
 */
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
import net.runelite.api.Prayer;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;

@TaskDesc(name = "Setting up Auto Rooms", priority = 50000, blocking = true)
public class AutoRoomsTask extends ChambersTask
{
    /**
     * Holds 0, 1 and 2: [0] stands for false and index zero, [1] for true, for one and for the
     * message count, and [2] for the cipher mode.
     */
    private static int[] constants;
    private static String[] messages;
    
    static {
        // Must run first, because initMessages sizes its array with constants[1] and calls
        // decrypt, which reads constants[2].
        initConstants();
        initMessages();
    }
    
    /**
     * Derives a 16-byte Blowfish key from the MD5 digest of the key, Base64-decodes the message
     * and decrypts it to a UTF-8 string; on any failure it prints the stack trace and returns
     * null.
     */
    private static String decrypt(final String message, final String key) {
        try {
            final SecretKeySpec sks = new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            final Cipher cipher = Cipher.getInstance("Blowfish");
            // 2 is the value of Cipher.DECRYPT_MODE.
            cipher.init(AutoRoomsTask.constants[2], sks);
            return new String(cipher.doFinal(Base64.getDecoder().decode(message.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
    
    @Override
    public boolean shouldAct() {
        return AutoRoomsTask.constants[1] != 0;
    }
    
    private static boolean isLessThan(final int a, final int b) {
        return a < b;
    }
    

    @Inject
    protected AutoRoomsTask(final SquireChambersPlugin plugin, final SquireChambersConfig config, final Client client) {
        super(plugin, config, client);
    }
    
    private static void initConstants() {
        (AutoRoomsTask.constants = new int[3])[0] = 0;
        AutoRoomsTask.constants[1] = " ".length();
        AutoRoomsTask.constants[2] = "  ".length();
    }
    
    @Override
    public List<Prayer> getPrayers() {
        return null;
    }
    

    private static boolean isZero(final int a) {
        return a == 0;
    }

	@Override
	public boolean doTask()
	{
		if (isZero(localPlayer.getPlane())) {
			return AutoRoomsTask.constants[0] != 0;
		}
		RoomMarker currRoom = null;
		int roomIndex = AutoRoomsTask.constants[0];
		// Breaks at the first match, so if entries overlap the earliest listed room wins.
		for (int i = AutoRoomsTask.constants[0];isLessThan(i, plugin.getRooms().size()); ++i) {
			final RoomMarker routeStep = plugin.getRooms().get(i);
			if (isNotNull(routeStep) && isNonZero(routeStep.containsLocatable(localPlayer)?1:0)) {
				roomIndex = i;
				System.out.println(AutoRoomsTask.messages[AutoRoomsTask.constants[0]]);
				currRoom = plugin.getRooms().get(i);
				System.out.println("Found room: " + currRoom.roomType);
				break;
			}
		}
		if (isNull(currRoom)) {
			return AutoRoomsTask.constants[1] != 0;
		}
		plugin.setCurrentRoom(currRoom);
		// For example, index 3 of 5 rooms sets room 4 as next; for END or the last entry the
		// plugin's next room is left untouched.
		if (isNotSame(currRoom.roomType, RoomType.END) && isLessThan(roomIndex + AutoRoomsTask.constants[1], plugin.getRooms().size())) {
			plugin.setNextRoom(plugin.getRooms().get(roomIndex + AutoRoomsTask.constants[1]));
		}
		plugin.setRoomIndex(roomIndex);
		return AutoRoomsTask.constants[0] != 0;
	}
    
	private static boolean isNotSame(final Object a, final Object b) {
		return a != b;
	}
    
    private static boolean isNonZero(final int a) {
        return a != 0;
    }
    
    @Override
    public EquipmentSetup getGearSetup() {
        return null;
    }
    
    private static boolean isNull(final Object a) {
        return a == null;
    }
    
    private static boolean isNotNull(final Object a) {
        return a != null;
    }
    
    /**
     * Stores the single decrypted message at index 0; if decrypt returned null, the println in
     * doTask prints "null".
     */
    private static void initMessages() {
        (AutoRoomsTask.messages = new String[AutoRoomsTask.constants[1]])[AutoRoomsTask.constants[0]] = decrypt("xm5MQC+A7/vGbkxAL4Dv+1rhkZ09lI/s", "Axnkt");
    }
}
