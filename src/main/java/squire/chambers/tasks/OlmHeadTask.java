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
import java.util.Comparator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.GraphicsObject;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;

/**
 * Moves to a safe tile near Olm's head while avoiding acid,
 * then attacks the head.
 */
@TaskDesc(name = "Trying Olm HEAD", priority = 21000, blocking = true)
public class OlmHeadTask extends AbstractChambersTask {

	@Inject
	protected OlmHeadTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
		super(plugin, config, client);
	}

	@Override
	public boolean performTask() {
		if (!isNorthOfObject()) {
			if (Prayers.anyActive()) {
				Prayers.disableAll();
				return true;
			}
			return false;
		}

		if (!chamberState.isActive()) {
			return false;
		}

		if (shouldFightMeleeHand() || shouldFightMageHand()) {
			return false;
		}

		equipSetup();

		NPC head = NPCs.getNearest(e -> {

			if (e.getName().equals(stringConstants[intConstants[3]]) && e.hasAction(stringConstants[intConstants[4]])) {
				return true;
			}

			return false;
		});

		if (head == null) {
			return false;
		}

		List<WorldPoint> targetTiles = getCurrentPoints();
		System.out.println("" + isInPlayArea() + "" + chamberState.getAttackTicks() + "" + chamberState.getObjectName());
		if (isInPlayArea()) {
			String olmAreaName = getAreaKey(false);


			if (olmAreaName.equals(stringConstants[intConstants[1]]) || olmAreaName.equals(stringConstants[intConstants[0]])) {
				targetTiles = getPointsByName(olmAreaName);
			}
		}

		// Tiles around every acid pool graphic
		List<WorldPoint> acidPoints = new ArrayList<>();
		for (GraphicsObject object : client.getGraphicsObjects()) {
			if (object.getId() == intConstants[2]) {
				acidPoints.addAll(WorldPoint.fromLocal(client, object.getLocation()).createWorldArea(1).toWorldPointList());
			}
		}

		if (targetTiles != null && !targetTiles.contains(localPlayer.getWorldLocation())) {
			WorldPoint near = targetTiles.stream()
					.filter(p -> Reachable.isWalkable(p)
							&& !chamberState.getFlameTiles().contains(p)
							&& !acidPoints.contains(p))
					.min(Comparator.comparingDouble(p -> p.distanceTo2DHypotenuse(
							localPlayer.getWorldLocation())))
					.orElse(null);

			if (Movement.getDestination() != null && Movement.getDestination().equals(near)) {

				WorldArea localArea = localPlayer.getWorldLocation().createWorldArea(2);
				List<WorldPoint> neighbors = new ArrayList<>(localArea.toWorldPointList());
				WorldPoint nearbyTile = neighbors.stream()
						.filter(p -> Reachable.isWalkable(p)
								&& !chamberState.getFlameTiles().contains(p)
								&& !acidPoints.contains(p))
						.min(Comparator.comparingDouble((WorldPoint n) -> n.distanceTo2DHypotenuse(near))
								.thenComparingDouble(n -> head.getWorldArea().distanceTo(n)))
						.orElse(null);


				if (nearbyTile != null && !nearbyTile.equals(near)) {
					Movement.setDestination(nearbyTile);
					return true;
				}
				return false;
			} else if (near != null) {
				Movement.setDestination(near);
				return true;
			}
		}

		interactWithNpcByName();
		return true;
	}

	@Override
	public List<Prayer> getPrayers() {
		List<Prayer> prayers = new ArrayList<>();
		Prayer prayer = chamberState.getPendingPrayer();
		if (prayer == null) {
			prayer = Prayer.PROTECT_FROM_MAGIC;
		}
		List<Prayer> offensive = Prayers.getOffensive();
		prayers.add(prayer);
		prayers.addAll(offensive);

		return prayers;
	}

	@Override
    public EquipmentSetup getEquipmentSetup() {
        return EquipmentLoadouts.olmSetup();
    }

	private static int[] intConstants;
	private static String[] stringConstants;

	static {
		intConstants = new int[7];
		intConstants[0] = " ".length();
		intConstants[1] = (0xE2 ^ 0x9C ^ (0x0 ^ 0x7B)) & (0x35 ^ 0x3F ^ (0x1F ^ 0x18) ^ -" ".length());
		intConstants[2] = ~0x5048 & 0x55EF;
		intConstants[3] = "  ".length();
		intConstants[4] = "   ".length();
		intConstants[5] = 0x78 ^ 0x39 ^ (0xDE ^ 0x9B);
		intConstants[6] = 0x8F ^ 0x87;
	}

	private static void initStringConstants() {
		stringConstants = new String[OlmHeadTask.intConstants[5]];
		stringConstants[OlmHeadTask.intConstants[1]] = decryptWithKey("", "");
		stringConstants[OlmHeadTask.intConstants[0]] = decryptDesKey("", "");
		stringConstants[OlmHeadTask.intConstants[3]] = decryptDesKey("", "");
		stringConstants[OlmHeadTask.intConstants[4]] = xorDecode("", "");
	}

	private static String decryptWithKey(String encryptedString, String key) {
		try {
			byte[] keyBytes = MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8));
			SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(OlmHeadTask.intConstants[3], secretKeySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encryptedString.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static String decryptDesKey(String encryptedString, String key) {
		try {
			byte[] keyBytes1 = Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), OlmHeadTask.intConstants[6]);
			SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes1, "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(OlmHeadTask.intConstants[3], secretKeySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encryptedString.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static boolean isLessThan(int n, int n2) {
		return n < n2;
	}

	private static String xorDecode(String encodedString, String key) {
		encodedString = new String(Base64.getDecoder().decode(encodedString.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		final StringBuilder decodedString = new StringBuilder();
		int keyIndex = OlmHeadTask.intConstants[1];
		for (int j = ((char[]) encodedString.toCharArray()).length, k = OlmHeadTask.intConstants[1]; isLessThan(k, j); ++k) {
			final char encodedChar = encodedString.toCharArray()[k];
			decodedString.append((char) (encodedChar ^ key.toCharArray()[keyIndex % ((char[]) key.toCharArray()).length]));
			++keyIndex;
		}
		return String.valueOf(decodedString);
	}

	static {
		initStringConstants();
	}
}
