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

@TaskDesc(name = "Manage Overloads", priority = 30000, blocking = true)
public class ManageOverloadsTask extends Task {
	private final SquireChambersPlugin plugin;
	private final SquireChambersConfig config;

	@Inject
	public ManageOverloadsTask(SquireChambersPlugin plugin, SquireChambersConfig config) {
		this.plugin = plugin;
		this.config = config;
	}

	private static int[] intConstants;
	private static String[] stringConstants;

	private static void initIntConstants() {
		intConstants = new int[7];
		intConstants[0] = 0xed ^ 0x81 ^ (0x55 ^ 0x3d);
		intConstants[1] = (0x11 ^ 0x5f) & ~(0x7d ^ 0x33);
		intConstants[2] = " ".length();
		intConstants[3] = ~0x2113 & 0x7317;
		intConstants[4] = "  ".length();
		intConstants[5] = "   ".length();
		intConstants[6] = 0x7b ^ 0x6e ^ (0x9c ^ 0x81);
	}

	private static void initStringConstants() {
		stringConstants = new String[intConstants[0]];
		stringConstants[intConstants[1]] = decryptDesText("", "");
		stringConstants[intConstants[2]] = decryptDesText("", "");
		stringConstants[intConstants[4]] = xorDecode("", "");
		stringConstants[intConstants[5]] = decryptDesText("",
				"");
	}

	// Base64-decodes the text, then XORs it with the repeating key
	private static String xorDecode(String text, String key) {
		text = new String(Base64.getDecoder().decode(text.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		final StringBuilder outStr = new StringBuilder();
		final char[] keyAr = key.toCharArray();
		int k = intConstants[1];
		for (char c : text.toCharArray()) {
			outStr.append((char) (c ^ keyAr[k++ % keyAr.length]));
			"".length();
		}
		return String.valueOf(outStr);
	}

	private static String decryptDesText(String text, String encryptionKey) {
		try {
			final SecretKeySpec key = new SecretKeySpec(
					Arrays.copyOf(MessageDigest.getInstance("")
							.digest(encryptionKey.getBytes(StandardCharsets.UTF_8)), intConstants[6]),
					"DES");
			final Cipher cipher = Cipher.getInstance("DES");
			cipher.init(intConstants[4], key);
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
				i -> i.getName().startsWith(stringConstants[intConstants[4]]));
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
		if (!isLessOrEqual(RoomStateReader.getLevelBit(), intConstants[0]) || isZero(Players.getLocal().getPlane()) || isNull(plugin.getCurrentRoom()))
			return intConstants[1] != 0;

		// the item is already carried
		if (isNonZero(Inventory.contains(intConstants[3]) ? 1 : 0))
			return intConstants[1] != 0;

		NPC npc = NPCs.getNearest(n -> isNonZero(n.hasAction(stringConstants[intConstants[5]]) ? 1 : 0)
				&& isNonZero(plugin.getCurrentRoom().containsLocatable(n) ? 1 : 0));
		if (isNotNull(npc))
			return intConstants[1] != 0;

		TileItem ti = TileItems.getNearest(i -> isEqual(i.getId(), intConstants[3])
				&& isNonZero(Reachable.isInteractable(i) ? 1 : 0)
				&& isNonZero(plugin.getCurrentRoom().containsLocatable(i) ? 1 : 0));

		if (isNull(ti))
			return intConstants[1] != 0;

		if (isNonZero(Inventory.isFull() ? 1 : 0)) {
			plugin.makeInventorySpace();
			return intConstants[2] != 0;
		}

		ti.interact(stringConstants[intConstants[1]]);
		return intConstants[2] != 0;
	}
}
