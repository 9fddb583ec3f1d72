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

import net.runelite.api.Skill;
import net.runelite.api.TileItem;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(
	name = "Pickup Dropped Brew",
	priority = 30000,
	blocking = true
)
public class PickupBrewTask extends Task {
	private final SquireChambersPlugin plugin;
	private final SquireChambersConfig config;
	
	private static String[] stringTable;
	private static int[] intTable;
	
	static {
		initIntTable();
		initStringTable();
	}
	
	private static boolean isSame(Object lhs, Object rhs) {
		return lhs == rhs;
	}
	
	private static String xorDecode(String input, String key) {
		byte[] inputBytes = Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8));
		input = new String(inputBytes, StandardCharsets.UTF_8);
		StringBuilder output = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int ki = intTable[0];
		char[] charArray;
		int charArray_length = (charArray = input.toCharArray()).length;
		for (int i = intTable[0]; isLessThan(i, charArray_length); i++) {
			char c = charArray[i];
			output.append((char) (c ^ keyChars[ki % keyChars.length]));
			ki++;
		}
		return String.valueOf(output);
	}
	
	private static boolean isNonZero(int lhs) {
		return lhs != 0;
	}
	
	private static void initStringTable() {
		stringTable = new String[intTable[11]];
		stringTable[intTable[0]] = PickupBrewTask.xorDecode("", "");
		stringTable[intTable[1]] = PickupBrewTask.decryptWithDigestKey("", "");
		stringTable[intTable[7]] = PickupBrewTask.xorDecode("", "");
		stringTable[intTable[8]] = PickupBrewTask.xorDecode("", "");
		stringTable[intTable[9]] = PickupBrewTask.desDecrypt("", "");
		stringTable[intTable[4]] = PickupBrewTask.decryptWithDigestKey("", "");
	}
	
	private static boolean isNotNull(Object object) {
		return object != null;
	}
	
	private static boolean isNull(Object object) {
		return object == null;
	}
	
	@Override
	public boolean run() {
		if (isZero(this.config.pickupBrews() ? 1 : 0)) return intTable[0] != 0;
		if (isZero(this.plugin.isInRaid() ? 1 : 0) || isNull(this.plugin.getCurrentRoom())) return intTable[0] != 0;
		if (isSame(this.plugin.getCurrentRoom().roomType, RoomType.SCAVENGERS)) return intTable[0] != 0;
		if (isSame(this.plugin.getCurrentRoom().roomType, RoomType.TIGHTROPE)) {
			String[] names = new String[intTable[1]];
			names[intTable[0]] = stringTable[intTable[0]];
			if (isZero(Inventory.contains(names) ? 1 : 0)) return intTable[0] != 0;
		}
		
		if (isNotNull(NPCs.getNearest(n -> {
			String[] actions = new String[intTable[1]];
			actions[intTable[0]] = stringTable[intTable[4]];
			return (intTable[isNonZero(n.hasAction(actions) ? 1 : 0) && isNonZero(
					this.plugin.getCurrentRoom().containsLocatable(n) ? 1 : 0) ? 1 : 0] & 1) != 0;
		}))) return intTable[0] != 0;
		if (isNonZero(Inventory.isFull() ? 1 : 0)) return intTable[0] != 0;
		
		
		if (isSame(this.plugin.getCurrentRoom().roomType, RoomType.ICE_DEMON) && isPositive(
				intTable[2] - this.plugin.getGatheredCount() + (intTable[3] - Skills.getLevel(
						Skill.WOODCUTTING)) / intTable[4])) return intTable[0] != 0;
		if (isSame(this.plugin.getCurrentRoom().roomType, RoomType.THIEVING) && isPositive(
				intTable[5] - this.plugin.getThievingCount() + (intTable[3] - Skills.getLevel(
						Skill.THIEVING)) / intTable[6])) return intTable[0] != 0;
		
		if (isNotNull(TileItems.getNearest(item -> (intTable[isEqual(item.getId(), intTable[10]) && isNonZero(
				Reachable.isWalkable(item.getWorldLocation()) ? 1 : 0) ? 1 : 0] & 1) != 0))) {
			return intTable[0] != 0;
		}
		TileItem brew = TileItems.getNearest(item -> (intTable[isNonZero(
				item.getName().toLowerCase().contains(stringTable[intTable[9]]) ? 1 : 0) && isNonZero(
				this.plugin.getCurrentRoom().containsLocatable(item) ? 1 : 0) && isNonZero(
				Reachable.isWalkable(item.getWorldLocation()) ? 1 : 0) ? 1 : 0] & 1) != 0);
		if (isNull(brew)) return intTable[0] != 0;
		brew.interact(stringTable[intTable[1]]);
		return intTable[1] != 0;
	}
	
	protected int countStartingWithFirst() {
		return Inventory.getCount(i -> i.getName().startsWith(stringTable[intTable[7]]));
	}
	
	private static boolean isZero(int lhs) {
		return lhs == 0;
	}
	
	protected int countStartingWithSecond() {
		return Inventory.getCount(i -> i.getName().startsWith(stringTable[intTable[8]]));
	}
	
	private static boolean isEqual(int lhs, int rhs) {
		return lhs == rhs;
	}
	
	private static String decryptWithDigestKey(final String input, final String key) {
		try {
			final SecretKeySpec skeyspec = new SecretKeySpec(
					MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
			final Cipher cipher = Cipher.getInstance("");
			cipher.init(intTable[7], skeyspec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8))),
					StandardCharsets.UTF_8);
		} catch (Exception exception) {
			exception.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Constructor.
	 *
	 * @param plugin    Plugin.
	 * @param config    Config.
	 */
	@Inject
	public PickupBrewTask(final SquireChambersPlugin plugin, final SquireChambersConfig config) {
		this.plugin = plugin;
		this.config = config;
	}
	
	private static String desDecrypt(final String input, final String key) {
		try {
			final SecretKeySpec skeyspec = new SecretKeySpec(Arrays.copyOf(
					MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), intTable[12]),
					"DES");
			final Cipher cipher = Cipher.getInstance("DES");
			cipher.init(intTable[7], skeyspec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8))),
					StandardCharsets.UTF_8);
		} catch (Exception exception) {
			exception.printStackTrace();
			return null;
		}
	}
	
	private static boolean isPositive(int lhs) {
		return lhs > 0;
	}
	
	private static void initIntTable() {
		intTable = new int[13];
		intTable[0] = ("  ".length() & ~"  ".length());
		intTable[1] = " ".length();
		intTable[2] = 8 + 118 - 3 + 49 ^ 44 + 83 - 106 + 133;
		intTable[3] = 0xcd ^ 0x98 ^ (0x4e ^ 0x7f);
		intTable[4] = 27 + 89 - 77 + 151 ^ 137 + 85 - 35 + 0;
		intTable[5] = 0x66 ^ 0x78;
		intTable[6] = 0x59 ^ 0x53;
		intTable[7] = "  ".length();
		intTable[8] = "   ".length();
		intTable[9] = 0x15 ^ 0x11;
		intTable[10] = ~0x4052 & 0x59ff;
		intTable[11] = 30 + 2 - -9 + 90 ^ 123 + 36 - 112 + 86;
		intTable[12] = 0x5c ^ 0x54;
	}
	
	private static boolean isLessThan(final int lhs, final int rhs) {
		return lhs < rhs;
	}
}
