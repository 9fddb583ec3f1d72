package squire.chambers.tasks;

import gg.squire.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.MenuAction;
import net.runelite.api.TileObject;
import net.runelite.api.widgets.Widget;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.widgets.Dialog;
import net.unethicalite.api.widgets.Widgets;
import net.unethicalite.client.Static;

@TaskDesc(name = "Empty Private Storage", priority = Integer.MAX_VALUE - 101, blocking = true)
public class EmptyPrivateStorageTask extends BaseChamberTask {
	// packed widget id: group 240, child 10
	private final int firstButtonWidgetId = 15728650;
    private static String[] stringConstants;

    static {
        initStringConstants();
    }
	
	@Override
	public boolean executeStep() {
		if (Integer.valueOf(RoomStateReader.isStageNotFour() ? 1 : 0) == 0) {
			return false;
		}

        if (Integer.valueOf(ItemLookup.getInstance().isBusy() ? 1 : 0) != 0) { return false; }
        if (emptyStorage()) {
            return true;
        }

        Widget widget = Widgets.get(271, g -> g.hasAction(stringConstants[10]));

        if (isNotNull(widget) && Integer.valueOf(widget.isVisible() ? 1 : 0) != 0) {
            widget.interact(stringConstants[0]);
            return true;
        }

		TileObject sphinx = TileObjects.getNearest(obj -> {
            if (Integer.valueOf(obj.getName().contains(stringConstants[8]) ? 1 : 0) != 0 && Integer.valueOf(obj.hasAction(stringConstants[9]) ? 1 : 0) != 0) {
                return true;
            }
            return false;
        });

		if (Integer.valueOf(sphinx == null ? 1 : 0) != 0) {
			Movement.walkTo(chamberOrigin);
			return false;
		}

		sphinx.interact(stringConstants[1]);
		return true;
	}
	
	private boolean emptyStorage() {
		if (Integer.valueOf(Inventory.contains(21027) ? 1 : 0) == 0) {
			return false;
		}
		
		if (Integer.valueOf(Dialog.canContinue() ? 1 : 0) != 0) {
			Dialog.continueSpace();
			return true;
		}

        if (Integer.valueOf(Dialog.isViewingOptions() ? 1 : 0) != 0 && Integer.valueOf(Dialog.hasOption(stringConstants[2]) ? 1 : 0) != 0 && Integer.valueOf(Dialog.hasOption(stringConstants[3]) ? 1 : 0) != 0) {
            Dialog.chooseOption(stringConstants[4]);
            return true;
        }

		
		Widget confirmButton = Widgets.get(240, 26, 0);
		if (isNotNull(confirmButton) && Integer.valueOf(confirmButton.isVisible() ? 1 : 0) != 0
				&& Integer.valueOf(confirmButton.getText().contains(stringConstants[5]) ? 1 : 0) != 0) {
			confirmButton = Widgets.get(240, 26);
			if (isNull(confirmButton)) {
				return false;
			}
			
			confirmButton.interact(stringConstants[6]);
			return true;
		} 
		
		Widget firstButton = Static.getClient().getWidget(firstButtonWidgetId);
		if (isNotNull(firstButton)) {
			firstButton.interact(1, MenuAction.CC_OP.getId(), -1, firstButtonWidgetId);
			return true;
		}
		
		Item item = Inventory.getFirst(21027);
		if (isNull(item)) {
			return false;
		}
		
		item.interact(stringConstants[7]);
		return true;
	}

	private static void initStringConstants() {
		stringConstants = new String[11];
		stringConstants[0] = xorDecode("", "");
		stringConstants[1] = decryptWithHashedKey("", "");
		stringConstants[2] = xorDecode("", "");
		stringConstants[3] = xorDecode("", "");
		stringConstants[4] = decryptDes("", "");
		stringConstants[5] = decryptWithHashedKey("", "");
		stringConstants[6] = decryptWithHashedKey("", "");
		stringConstants[7] = xorDecode("", "");
		stringConstants[8] = decryptDes("", "");
		stringConstants[9] = decryptDes("", "");
		stringConstants[10] = xorDecode("", "");
	}

	private static String decryptDes(String encoded, String key) {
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

	private static String decryptWithHashedKey(String encoded, String key) {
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

	private static String xorDecode(String encoded, String key) {
		encoded = new String(Base64.getDecoder()
				.decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder builder = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = 0;
		char[] chars = encoded.toCharArray();
		int length = chars.length;
		int i = 0;
		while (i < length) {
			char c = chars[i];
			builder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
			keyIndex++;
			i++;
		}
		return String.valueOf(builder);
	}

	private static boolean isNull(Object object) {
		return object == null;
	}

	private static boolean isNotNull(Object object) {
		return object != null;
	}
}
