package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.TileObject;
import net.runelite.api.widgets.Widget;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.widgets.Widgets;

@TaskDesc(
	name = "Making party",
	priority = Integer.MAX_VALUE - 100,
	blocking = true
)
public class MakingPartyTask extends BaseChamberTask
{
	private final SquireChambersPlugin plugin;
	private final SquireChambersConfig config;

	@Inject
	public MakingPartyTask(SquireChambersPlugin plugin, SquireChambersConfig config)
	{
		this.plugin = plugin;
		this.config = config;
	}

	// Decrypts a Base64 DES entry, keyed by the first 8 bytes of the key's digest
	private static String decryptDes(String data, String key)
	{
		try
		{
			SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(
				MessageDigest.getInstance("")
					.digest(key.getBytes(StandardCharsets.UTF_8)), taskInts[9]), "DES");

			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(taskInts[3], keySpec);

			return new String(cipher.doFinal(
				Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return null;
	}

	private static String decodeXor(String enc, String key)
	{
		// Decode base64
		enc = new String(Base64.getDecoder().decode(enc.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);

		// Decrypt
		StringBuilder sb = new StringBuilder();
		for (int i = taskInts[0], j = taskInts[0]; isLess(j, enc.toCharArray().length); j++, i++)
		{
			sb.append((char) (enc.toCharArray()[j] ^ key.toCharArray()[(i % key.toCharArray().length)]));
		}

		return String.valueOf(sb);
	}

	private static boolean isLess(int a, int b)
	{
		return a < b;
	}

	private static boolean isNonZero(int value)
	{
		return value != 0;
	}

	private static void initStringTable()
	{
		stringTable = new String[taskInts[8]];

		stringTable[taskInts[0]] = decodeXor("", "");
		stringTable[taskInts[2]] = decryptDes("", "");
		stringTable[taskInts[3]] = decryptDes("", "");
		stringTable[taskInts[4]] = decryptDes("", "");
		stringTable[taskInts[5]] = decryptDes("", "");
		stringTable[taskInts[6]] = decryptDes("", "");
		stringTable[taskInts[7]] = decryptDes("", "");
	}

	private static void initIntTable()
	{
		taskInts = new int[10];

		taskInts[0] = 0;
		taskInts[1] = 499;
		taskInts[2] = " ".length();
		taskInts[3] = "  ".length();
		taskInts[4] = "   ".length();
		taskInts[5] = 4;
		taskInts[6] = 5;
		taskInts[7] = 6;
		taskInts[8] = 7;
		taskInts[9] = 8;
	}

	@Override
	public boolean executeStep()
	{
		if (isNonZero(RoomStateReader.isStageNotFour() ? taskInts[2] : taskInts[0]))
		{
			return taskInts[0] != 0;
		}

		Widget widget = Widgets.get(taskInts[1], w -> w.hasAction(new String[]{stringTable[taskInts[7]]}));
		if (isNotNull(widget))
		{
			widget.interact(stringTable[taskInts[0]]);
			return taskInts[0] != 0;
		}

		TileObjects.getNearest(chamberOrigin, tileObject -> tileObject.getName().equals(stringTable[taskInts[5]])
			&& tileObject.hasAction(new String[]{stringTable[taskInts[6]]}));

		TileObject nearestObject = TileObjects.getNearest(chamberOrigin, tileObject -> tileObject.getName().equals(stringTable[taskInts[3]])
			&& tileObject.hasAction(new String[]{stringTable[taskInts[4]]}));

		if (isNull(nearestObject))
		{
			return taskInts[0] != 0;
		}

		nearestObject.interact(stringTable[taskInts[2]]);
		return taskInts[2] != 0;
	}

	private static String[] stringTable;
	private static int[] taskInts;

	private static boolean isNull(Object obj)
	{
		return obj == null;
	}

	private static boolean isNotNull(Object obj)
	{
		return obj != null;
	}

	static
	{
		initIntTable();
		initStringTable();
	}
}
