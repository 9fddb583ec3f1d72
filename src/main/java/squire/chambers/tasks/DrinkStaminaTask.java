package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

@TaskDesc(
        name = "Drink Stamina",
        priority = 30000
)
public class DrinkStaminaTask extends Task {

    private final SquireChambersPlugin plugin;
    int counter;
    boolean enabled;
    private static String[] strings;
    private static int[] numbers;

    static {
        initNumbers();
        initStrings();
    }

    private static void initNumbers() {
        numbers = new int[9];
        numbers[0] = 0;
        numbers[1] = 30;
        numbers[2] = 10;
        numbers[3] = 1;
        numbers[4] = 2;
        numbers[5] = 3;
        numbers[6] = 4;
        numbers[7] = 5;
        numbers[8] = 8;
    }

    // string table, decoded once at class load
    private static void initStrings() {
        strings = new String[numbers[7]];
        strings[numbers[0]] = decryptDes("", "");
        strings[numbers[3]] = decryptXor("", "");
        strings[numbers[4]] = decryptXor("", "");
        strings[numbers[5]] = decryptXor("", "");
        strings[numbers[6]] = decryptDes("", "");
    }

    private static String decryptDes(String string, final String s) {
        try {
            final SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(s.getBytes(StandardCharsets.UTF_8)), numbers[8]), "DES");
            final Cipher instance = Cipher.getInstance("DES");
            instance.init(numbers[4], key);
            return new String(instance.doFinal(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static String decryptXor(final String s, final String s2) {
        final StringBuilder sb = new StringBuilder();
        final char[] charArray = s2.toCharArray();
        int n = numbers[0];
        final char[] charArray2 = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8).toCharArray();
        for (int length = charArray2.length, i = numbers[0]; i < length; ++i) {
            sb.append((char)(charArray2[i] ^ charArray[n % charArray.length]));
            ++n;
        }
        return String.valueOf(sb);
    }

    @Inject
    public DrinkStaminaTask(final SquireChambersPlugin plugin) {
        this.counter = numbers[0];
        this.enabled = (numbers[0] != 0);
        this.plugin = plugin;
    }


    @Override
    public boolean run() {
        if (0 != (hasNearbyTarget() ? 1 : 0)) {
            return numbers[0] != 0;
        }

        if ((Movement.getRunEnergy() < numbers[1] && !Movement.isStaminaBoosted()) || Movement.getRunEnergy() < numbers[2]) {
            drinkStamina();
            return numbers[3] != 0;
        }
        return numbers[0] != 0;
    }

    protected boolean drinkStamina() {
        final Item item = Inventory.getFirst(candidate -> 0 != (candidate.getName().startsWith(strings[numbers[5]]) ? 1 : 0) && 0 != (candidate.hasAction(new String[] { strings[numbers[6]] }) ? 1 : 0));

        if (item == null) {
            return numbers[0] != 0;
        }

        item.interact(strings[numbers[0]]);
        this.sleep(numbers[4]);

        return numbers[3] != 0;
    }

    private boolean hasNearbyTarget() {
        final RoomMarker step = this.plugin.getCurrentRoom();
        if (step == null || !step.containsLocatable(Players.getLocal())) {
            return numbers[0] != 0;
        }

        return (TileObjects.getNearest(object -> (0 != (object.getName().equals(strings[numbers[3]]) ? 1 : 0) && (0 != (object.hasAction(new String[] { strings[numbers[4]] }) ? 1 : 0)) && 0 != (step.containsLocatable(object) ? 1 : 0))) != null) ? numbers[3] != 0 : numbers[0] != 0;
    }
}
