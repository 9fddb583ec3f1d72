package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import net.runelite.api.Item;
import net.runelite.api.Player;
import net.runelite.api.Skill;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Dropping spare items", priority = 30000)
public class DropSpareItemsTask extends Task {
    // === Constant Tables === //
    private static String[] strings; // table of decoded strings
    private static int[] numbers;    // table of numeric constants
    // === Squire Chambers Plugin === //
    private final SquireChambersPlugin plugin; // reference to Squire Chambers plugin

    // === Instance State === //
    int startIndex = numbers[0];
    boolean enabled;

    static {
        initNumbers(); // initialize the numeric constants
        // Initialize the array of decoded strings.
        decodeObfuscatedStringsIntoArray();
    }

    private static void decodeObfuscatedStringsIntoArray() {
        strings = new String[numbers[10]]; // create a new array of strings with a size of the constant at index 10

        // Decode the encoded strings and assign them to the corresponding array index.
        strings[numbers[0]] = decode("", "");

        strings[numbers[1]] = decode("", "");

        strings[numbers[13]] = decode("", "");
    }

    private static boolean isNull(Object value) {
        return value == null;
    }

    // decode an encoded string using Base64 and XOR with the key
    private static String decode(String obfuscatedString, String key) {
        obfuscatedString = new String(Base64
                        .getDecoder()
                        .decode(obfuscatedString.getBytes(StandardCharsets.UTF_8)),
                StandardCharsets.UTF_8); // decode Base64-encoded String

        StringBuilder decodedString = new StringBuilder(); // create a new StringBuilder to hold the decoded string

        char[] keyChars = key.toCharArray(); // convert the key to a char array

        // XOR each character of the encoded string with the corresponding character of the key to get the decoded string
        int tmp = numbers[0];
        char[] encodedChars = obfuscatedString.toCharArray();

        int outputLength = encodedChars.length;

        int j = numbers[0];

        while (isLessThan(j, outputLength)) {
            char encodedChar = encodedChars[j];
            decodedString.append((char) (encodedChar ^ keyChars[tmp % keyChars.length]));
            tmp++;
            j++;
        }
        return String.valueOf(decodedString);
    }

    private static boolean isNotPositive(int i) {
        return i <= 0;
    }

    private static boolean isNotNull(Object o) {
        return o != null;
    }

    private static void initNumbers() {
        numbers = new int[18];
        numbers[0] = 0;
        numbers[1] = 1;
        numbers[2] = 229;
        numbers[3] = 590;
        numbers[4] = 54;
        numbers[5] = 100;
        numbers[6] = 5;
        numbers[7] = 20799;
        numbers[8] = 1351;
        numbers[9] = 20885;
        numbers[10] = 3;
        numbers[11] = 20995;
        numbers[12] = 20994;
        numbers[13] = 2;
        numbers[14] = 20993;
        numbers[15] = 20906;
        numbers[16] = 20903;
        numbers[17] = 2347;
    }

    private static boolean isLessThan(int i, int outputLength) {
        return i < outputLength;
    }

    private static boolean isZero(int i) {
        return i == 0;
    }

    private static boolean isSameRef(Object first, Object second) {
        return first == second;
    }

    // Interact with a spare item in the player's inventory, if one exists
    protected boolean interactWithSpareItem() {
        // return the first item in the inventory that matches the predicate defined by the lambda function
        Item spareItem = Inventory.getFirst(item -> {
            // check if the name of the item starts with the string at index 1 in the strings array
            boolean startsWith = isNotZero(item.getName().startsWith(strings[numbers[1]]) ? 1 : 0);

            if (startsWith) {
                // check if the item has the action at index 2 in the strings array
                return isNotZero(item.hasAction(strings[numbers[13]]) ? 1 : 0);
            }
            return numbers[0] != 0;
        });

        if (isNull(spareItem)) {
            return numbers[0] != 0; // return false if the spare item doesn't exist
        }

        spareItem.interact(strings[numbers[0]]); // interact using the action at index 0 in the strings array
        sleep(numbers[13]);

        return numbers[1] != 0; // return true after interacting
    }

    private static boolean isNotSameRef(Object first, Object second) {
        return first != second;
    }

    @Override
    public boolean run() {
        if (isZero(isNotZero(RoomStateReader.isFlagOneSet() ? 1 : 0) ? 1 : 0) || isZero(isNotZero(RoomStateReader.isNotWaitingForLeader() ? 1 : 0) ? 1 : 0)) {
            return numbers[0] != 0;
        }

        Player local = Players.getLocal(); // get the local player

        if (isNull(local)) {
            return numbers[0] != 0; // return false if the local player is null
        }

        RoomMarker step = plugin.getCurrentRoom(); // get the current route step from the Squire Chambers plugin

        if (isNull(plugin.getCurrentRoom()) || isZero(isNotZero(plugin.getCurrentRoom().containsLocatable(local) ? 1 : 0) ? 1 : 0)) {
            return numbers[0] != 0; // return false if there is no route step or it does not match the local player
        }

        // always drop this item
        if (isNotZero(Inventory.contains(numbers[2]) ? 1 : 0)) {
            Inventory.dropAll(numbers[2]);
            return numbers[1] != 0; // return true as there is no need to process other conditions
        }

        // drop this item outside the ice demon room, or once enough has been gathered for the woodcutting level
        if (isNotZero(Inventory.contains(numbers[3]) ? 1 : 0)) {

            if (isNotSameRef(step.getRoomType(), RoomType.ICE_DEMON)) {
                Inventory.dropAll(numbers[3]);
                return numbers[1] != 0;
            }

            if (isNotPositive(numbers[4] - plugin.getGatheredCount() + (numbers[5] - Skills.getLevel(Skill.WOODCUTTING)) / numbers[6])) {
                Inventory.dropAll(numbers[3]);
                return numbers[1] != 0;
            }
        }

        // drop this item outside the ice demon room
        if (isNotZero(Inventory.contains(numbers[7]) ? 1 : 0) && isNotSameRef(step.getRoomType(), RoomType.ICE_DEMON)) {
            Inventory.dropAll(numbers[7]);
            return numbers[1] != 0; // return true as there is no need to process other conditions
        }

        // drop this item outside the ice demon and muttadile rooms
        if (isNotZero(Inventory.contains(numbers[8]) ? 1 : 0)) {

            if (isNotSameRef(step.getRoomType(), RoomType.ICE_DEMON) && isNotSameRef(step.getRoomType(), RoomType.MUTTADILES)) {
                Inventory.dropAll(numbers[8]);
                return numbers[1] != 0;
            }

            // in the ice demon room, drop it once enough has been gathered for the woodcutting level
            if (isSameRef(step.getRoomType(), RoomType.ICE_DEMON)) {

                if (isNotPositive(numbers[4] - plugin.getGatheredCount() + (numbers[5] - Skills.getLevel(Skill.WOODCUTTING)) / numbers[6])) {
                    Inventory.dropAll(numbers[8]);
                    return numbers[1] != 0;
                }

            }
        }

        // drop this item outside the thieving room
        if (isNotZero(Inventory.contains(numbers[9]) ? 1 : 0)) {

            if (isNotSameRef(step.getRoomType(), RoomType.THIEVING)) {
                Inventory.dropAll(numbers[9]);
                return numbers[1] != 0;
            }
        }

        // always drop these items
        if (isNotZero(Inventory.contains(numbers[11], numbers[12], numbers[14]) ? 1 : 0)) {
            Inventory.dropAll(numbers[11], numbers[12], numbers[14]);
            return numbers[1] != 0;
        }

        // drop these items unless on the end step
        if (isNotZero(Inventory.contains(numbers[15], numbers[16]) ? 1 : 0)) {

            if (isNotSameRef(step.getRoomType(), RoomType.END)) {
                Inventory.dropAll(numbers[15], numbers[16]);
                return numbers[1] != 0;
            }
        }

        // drop this item outside the crabs room
        if (isNotZero(Inventory.contains(numbers[17]) ? 1 : 0)) {

            if (isNotSameRef(step.getRoomType(), RoomType.CRABS)) {
                Inventory.dropAll(numbers[17]);
                return numbers[1] != 0;
            }
        }

        return numbers[0] != 0;
    }

    // constructor to initialize the plugin reference
    @Inject
    public DropSpareItemsTask(SquireChambersPlugin plugin) {
        this.enabled = numbers[0] != 0;
        this.plugin = plugin;
    }

    private static boolean isNotZero(int i) {
        return i != 0;
    }
}
