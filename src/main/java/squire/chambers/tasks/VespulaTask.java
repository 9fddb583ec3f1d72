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
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.TileItem;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Dialog;
import net.unethicalite.api.widgets.Prayers;
import net.unethicalite.client.Static;

@TaskDesc(name = "Vespula", priority = 10000, blocking = true)
public class VespulaTask extends ChambersTask {

	// Encoded string table, decoded once at class load
	private static final String[] STRINGS = new String[21];

	static
	{
		STRINGS[0] = decryptCipher("", "");
		STRINGS[1] = decryptXor("", "");
		STRINGS[2] = decryptCipher("", "");
		STRINGS[3] = decryptXor("", "");
		STRINGS[4] = decryptXor("", "");
		STRINGS[5] = decryptDes("", "");
		STRINGS[6] = decryptDes("", "");
		STRINGS[7] = decryptXor("", "");
		STRINGS[8] = decryptCipher("", "");
		STRINGS[9] = decryptCipher("", "");
		STRINGS[10] = decryptDes("", "");
		STRINGS[11] = decryptCipher("", "");
		STRINGS[12] = decryptXor("", "");
		STRINGS[13] = decryptCipher("", "");
		STRINGS[14] = decryptCipher("", "");
		STRINGS[15] = decryptCipher("", "");
		STRINGS[16] = decryptXor("", "");
		STRINGS[17] = decryptXor("", "");
		STRINGS[18] = decryptCipher("", "");
		STRINGS[19] = decryptCipher("", "");
		STRINGS[20] = decryptCipher("", "");
	}

	private int lastAttackTick = -1;
	private RoomMarker nextRoom, currentRoom;
	private int roomIndex = -1;

	@Inject
	protected VespulaTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
		super(plugin, config, client);
	}

	private static String decryptDes(String data, String key)
	{
		try
		{
			SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
					.digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(cipher.doFinal(Base64.getDecoder()
					.decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	private static String decryptXor(String data, String key)
	{
		data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder builder = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = 0;
		for (char c : data.toCharArray())
		{
			builder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
			keyIndex++;
		}
		return String.valueOf(builder);
	}

	private static String decryptCipher(String data, String key)
	{
		try
		{
			SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
					.digest(key.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(cipher.doFinal(Base64.getDecoder()
					.decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public boolean doTask() {
		NPC otherNpc = NPCs.getNearest(npc -> npc.getName().contains(STRINGS[20]) && currentRoom.containsLocatable(npc));
		NPC targetNpc = NPCs.getNearest(npc -> npc.getName().contains(STRINGS[19]) && currentRoom.containsLocatable(npc));
		if (targetNpc == null && otherNpc == null)
		{
			if (pickUpItem())
			{
				return true;
			}

			return moveToTarget();
		}

		if (localPlayer.distanceTo(currentRoom.forward) <= 1)
		{
			if (handleInterruption())
			{
				return true;
			}
		}

		consumePotion();
		ensureAttackStyle();

		if (client.getTickCount() - lastAttackTick <= 2 && Prayers.getPoints() > 0)
		{
			if (targetNpc != null)
			{
				targetNpc.interact(STRINGS[0]);
				return true;
			}

			return false;
		}
		else
		{
			WorldPoint attackSpot = ChamberPoint.VESPULA_ATTACK_POINT.toWorldPoint(currentRoom);

			if (localPlayer.getWorldLocation().equals(attackSpot))
			{
				System.out.println(STRINGS[1]);
				lastAttackTick = client.getTickCount();
				return true;
			}
			else
			{
				Movement.setDestination(attackSpot);
				return true;
			}
		}
	}
	private boolean pickUpItem()
	{
		if (Inventory.isFull())
		{
			return false;
		}
		TileItem item = TileItems.getNearest(x -> x.getName().startsWith(STRINGS[12]) && currentRoom.containsLocatable(x) && Reachable.isInteractable(x));
		if (!Inventory.contains(x -> x.getName().startsWith(STRINGS[11]))) {
			item = TileItems.getNearest(x -> x.getName().startsWith(STRINGS[10]) && currentRoom.containsLocatable(x) && Reachable.isInteractable(x));
		}

		if (item == null)
		{
			return false;
		}

		item.interact(STRINGS[4]);
		return true;
	}
	private boolean consumePotion()
	{
		Item consumable = Inventory.getFirst(x -> x.getName().startsWith(STRINGS[13]));


		if (consumable == null)
		{
			return false;
		}

		if (Static.getClient().getVarbitValue(5417) > 0) {
			return false;
		}

		consumable.interact(STRINGS[3]);
		return true;
	}
	private boolean moveToTarget()
	{
		if (Reachable.isWalkable(currentRoom.end))
		{
			if (Movement.getDestination() != null && Movement.getDestination().equals(nextRoom.forward))
			{
				return false;
			}

			Movement.setDestination(nextRoom.forward);
			return true;
		}

		TileObject obstacle = findNearestObject();

		if (obstacle == null)
		{
			Movement.setDestination(currentRoom.origin.dx(16).dy(16));
			return true;
		}

		if (localPlayer.isMoving() || localPlayer.isAnimating())
		{
			return false;
		}

		obstacle.interact(STRINGS[2]);
		return true;
	}

	private TileObject findNearestObject() {
		return TileObjects.getNearest(x -> x.getName().equals(STRINGS[16]) && x.hasAction(STRINGS[17]) && currentRoom.containsLocatable(x));
	}
	private boolean handleInterruption()
	{
		TileObject targetObject = TileObjects.getNearest(x -> x.getName().toLowerCase().contains(STRINGS[8]) && x.hasAction(STRINGS[9]));

		if (targetObject == null)
		{
			System.out.println(STRINGS[5]);
			return false;
		}

		if (Dialog.isViewingOptions() && Dialog.getName().contains(STRINGS[6]))
		{
			Dialog.chooseOption(STRINGS[7]);
			return true;
		}

		targetObject.interact(STRINGS[9]);
		return true;

	}
	@Override
	public List<Prayer> getPrayers() {
		List<Prayer> prayers = new ArrayList<>();

		NPC npc = NPCs.getNearest(x -> x.getName().contains(STRINGS[18]));
		if (npc == null)
		{
			return null;
		}

		if (localPlayer.distanceTo(this.currentRoom.forward) <= 1) {
			return null;
		}

		prayers.add(Prayer.REDEMPTION);
		prayers.addAll(Prayers.getOffensive());

		return prayers;
	}
	public void ensureAttackStyle() {
		if (getGearSetup().isFullyEquipped()) {
			if (Combat.getAttackStyle() != Combat.AttackStyle.FOURTH
					&& Equipment.contains(x -> x.getName().toLowerCase().contains(STRINGS[14])
					|| x.getName().toLowerCase().contains(STRINGS[15]))) {
				Combat.setAttackStyle(Combat.AttackStyle.FOURTH);
			}
		}
	}

	@Override
	public boolean shouldAct() {
		this.currentRoom = plugin.getCurrentRoom();
		this.roomIndex = plugin.getRoomIndex();
		this.nextRoom = plugin.getNextRoom();

		return this.currentRoom.roomType == RoomType.VESPULA;
	}
	@Override
	public EquipmentSetup getGearSetup() {
		return EquipmentLoadouts.getSetup(EquipmentLoadouts.getLoadout(RoomType.VESPULA));
	}
	private final int unsetValue = 5417;
}
