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

import net.runelite.api.NPC;
import net.runelite.api.TileItem;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Pickup enhance", priority = 30000, blocking = true)
public class PickupEnhanceTask extends Task {
	private final SquireChambersPlugin plugin;
	private final SquireChambersConfig config;

	@Inject
	public PickupEnhanceTask(SquireChambersPlugin plugin, SquireChambersConfig config) {
		this.plugin = plugin;
		this.config = config;
	}

	private static int[] intConstants;
	private static String[] stringConstants;

	private static void initIntConstants() {
		intConstants = new int[8];
		intConstants[0] = (48 + 166 - 22 + 59 ^ 33 + 190 - 98 + 71) & (0xe6 ^ 0xb8 ^ (0x76 ^ 0x17) ^ -" ".length());
		intConstants[1] = 0xba ^ 0xbe;
		intConstants[2] = " ".length();
		intConstants[3] = "  ".length();
		intConstants[4] = ~0x2c03 & 0x7def;
		intConstants[5] = "   ".length();
		intConstants[6] = 0xbf ^ 0xba;
		intConstants[7] = 0xba ^ 0x95 ^ (0x44 ^ 0x63);
	}

	private static void initStringConstants() {
		stringConstants = new String[intConstants[6]];
		stringConstants[intConstants[0]] = xorDecode("", "");
		stringConstants[intConstants[2]] = xorDecode("", "");
		stringConstants[intConstants[3]] = decryptText("", "");
		stringConstants[intConstants[5]] = decryptText("", "");
		stringConstants[intConstants[1]] = decryptDesText("", "");
	}

	// Base64-decodes the text, then XORs it with the repeating key
	private static String xorDecode(String text, String key) {
		text = new String(Base64.getDecoder().decode(text.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		final StringBuilder outStr = new StringBuilder();
		final char[] keyAr = key.toCharArray();
		int k = intConstants[0];
		for (char c : text.toCharArray()) {
			outStr.append((char) (c ^ keyAr[k++ % keyAr.length]));
			"".length();
		}
		return String.valueOf(outStr);
	}

	private static String decryptText(String text, String encryptionKey) {
		try {
			final SecretKeySpec key = new SecretKeySpec(
					MessageDigest.getInstance("").digest(encryptionKey.getBytes(StandardCharsets.UTF_8)), "");
			final Cipher cipher = Cipher.getInstance("");
			cipher.init(intConstants[3], key);
			return new String(cipher.doFinal(Base64.getDecoder().decode(text.getBytes(StandardCharsets.UTF_8))),
					StandardCharsets.UTF_8);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	private static String decryptDesText(String text, String encryptionKey) {
		try {
			final SecretKeySpec key = new SecretKeySpec(
					Arrays.copyOf(MessageDigest.getInstance("")
							.digest(encryptionKey.getBytes(StandardCharsets.UTF_8)), intConstants[7]),
					"DES");
			final Cipher cipher = Cipher.getInstance("DES");
			cipher.init(intConstants[3], key);
			return new String(cipher.doFinal(Base64.getDecoder().decode(text.getBytes(StandardCharsets.UTF_8))),
					StandardCharsets.UTF_8);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	static {
		initIntConstants();
		initStringConstants();
	}

	protected int countNamedItems() {
		return Inventory.getCount(
				i -> i.getName().startsWith(stringConstants[intConstants[3]]));
	}

	protected int countNamedItemsAlt() {
		return Inventory.getCount(
				i -> i.getName().startsWith(stringConstants[intConstants[2]]));
	}

	private static boolean isLess(int paramInt1, int paramInt2) {
		return paramInt1 < paramInt2;
	}

	private static boolean isLessOrEqual(int paramInt1, int paramInt2) {
		return paramInt1 <= paramInt2;
	}

	private static boolean isNull(Object paramObject) {
		return paramObject == null;
	}

	private static boolean isNotNull(Object paramObject) {
		return paramObject != null;
	}

	private static boolean isEqual(int paramInt1, int paramInt2) {
		return paramInt1 == paramInt2;
	}

	private static boolean isZero(int paramInt) {
		return paramInt == 0;
	}

	private static boolean isNonZero(int paramInt) {
		return paramInt != 0;
	}

	@Override
	public boolean run() {
		// only when the raid layout includes the Vespula room
		if (isNull(plugin.getRaidLayout()) || isZero(Arrays.asList(plugin.getRaidLayout().getRooms()).contains(RoomType.VESPULA) ? 1 : 0))
			return intConstants[0] != 0;

		if (!isLessOrEqual(RoomStateReader.getLevelBit(), intConstants[1]) || isZero(Players.getLocal().getPlane()) || isNull(plugin.getCurrentRoom()))
			return intConstants[0] != 0;

		if (isNonZero(Inventory.contains(i -> i.getName().toLowerCase()
				.contains(stringConstants[intConstants[1]])) ? 1 : 0))
			return intConstants[0] != 0;

		NPC npc = NPCs.getNearest(n -> isNonZero(n.hasAction(stringConstants[intConstants[5]]) ? 1 : 0)
				&& isNonZero(plugin.getCurrentRoom().containsLocatable(n) ? 1 : 0));
		if (isNotNull(npc))
			return intConstants[0] != 0;

		TileItem ti = TileItems.getNearest(i -> isEqual(i.getId(), intConstants[4])
				&& isNonZero(Reachable.isInteractable(i) ? 1 : 0)
				&& isNonZero(plugin.getCurrentRoom().containsLocatable(i) ? 1 : 0));

		if (isNull(ti))
			return intConstants[0] != 0;

		if (isNonZero(Inventory.isFull() ? 1 : 0)) {
			plugin.makeInventorySpace();
			return intConstants[2] != 0;
		}

		ti.interact(stringConstants[intConstants[0] << 1 - " ".length() & intConstants[6]]);
		return intConstants[2] != 0;
	}
}
