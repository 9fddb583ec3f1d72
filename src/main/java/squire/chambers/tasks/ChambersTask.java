package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.Task;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Player;
import net.runelite.api.Prayer;
import net.runelite.api.TileItem;
import net.runelite.api.TileObject;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Gear;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;

public abstract class ChambersTask extends Task
{
    protected final SquireChambersConfig config;
    protected final SquireChambersPlugin plugin;
    protected Random random = new Random();
    protected final Client client;

    protected static RaidLayout raidLayout;
    protected Player localPlayer;

    // Encoded numeric constants; must be built before the strings that index into them
    private static final int[] NUMBERS = initNumbers();
    // Decoded string constants (object names, actions, item name prefixes)
    private static final String[] STRINGS = initStrings();

    private static int[] initNumbers() {
        int[] numbers = new int[13];
        numbers[0] = 1;
        numbers[1] = (0x33 ^ 0x27) & ~(0x17 ^ 0x3);
        numbers[2] = 3;
        numbers[3] = 0xFF ^ 0xC3;
        numbers[4] = 0x64 ^ 0x76 ^ (0x37 ^ 0x7F);
        numbers[5] = 0xC1 ^ 0xC7;
        numbers[6] = 2;
        numbers[7] = -(~0x3BC0 & 0x7FD1) & (~0x2000 & 0x7DBD);
        numbers[8] = -(~0x5844 & 0x78D5) & (~0x448 & 0x76DC);
        numbers[9] = 0x33 ^ 0x6E ^ (0x58 ^ 0x1);
        numbers[10] = 0x6C ^ 0x69;
        numbers[11] = 0x7A ^ 0x12 ^ (0x43 ^ 0x2C);
        numbers[12] = 0xB0 ^ 0xB8;
        return numbers;
    }

    private static String[] initStrings() {
        String[] strings = new String[NUMBERS[11]];
        strings[NUMBERS[1]] = decryptCipher("", "");
        strings[NUMBERS[0]] = decryptDes("", "");
        strings[NUMBERS[6]] = decodeXor("", "");
        strings[NUMBERS[2]] = decodeXor("", "");
        strings[NUMBERS[9]] = decodeXor("", "");
        strings[NUMBERS[10]] = decryptCipher("", "");
        strings[NUMBERS[5]] = decryptCipher("", "");
        return strings;
    }

    @Inject
    protected ChambersTask(final SquireChambersPlugin plugin, final SquireChambersConfig config, final Client client)
    {
        this.plugin = plugin;
        this.config = config;
        this.client = client;
    }

    // Decrypts a Base64 string with a key derived from the digest of the given key text
    private static String decryptCipher(String uid, String key) {
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            byte[] keyBytes = digest.digest(key.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(NUMBERS[6], keySpec);
            byte[] encrypted = Base64.getDecoder().decode(uid.getBytes(StandardCharsets.UTF_8));
            byte[] decrypted = cipher.doFinal(encrypted);
            String result = new String(decrypted, StandardCharsets.UTF_8);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Decrypts a Base64 string with DES, keyed by the first bytes of the key text's digest
    private static String decryptDes(String uid, String key) {
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            byte[] fullKey = digest.digest(key.getBytes(StandardCharsets.UTF_8));
            byte[] keyBytes = Arrays.copyOf(fullKey, NUMBERS[12]);
            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(NUMBERS[6], keySpec);
            byte[] encrypted = Base64.getDecoder().decode(uid.getBytes(StandardCharsets.UTF_8));
            byte[] decrypted = cipher.doFinal(encrypted);
            String result = new String(decrypted, StandardCharsets.UTF_8);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Base64-decodes the text, then XORs it with the repeating key characters
    private static String decodeXor(String uid, String key) {
        uid = new String(Base64.getDecoder().decode(uid.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = NUMBERS[1];
        char[] chars = uid.toCharArray();
        int length = chars.length;
        int i = NUMBERS[1];

        while (isLess(i, length)) {
            char c = chars[i];
            builder.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
            ++keyIndex;
            ++i;
        }

        return String.valueOf(builder);
    }

    public boolean run()
    {
        if (isFalse(client.isInInstancedRegion() ? 1 : 0)) {
            return NUMBERS[1] != 0;
        }

        if (isTrue(config.pause() ? 1 : 0)) {
            return NUMBERS[1] != 0;
        }

        this.raidLayout = this.plugin.getRaidLayout();
        if (isNull(this.raidLayout)) {
            return NUMBERS[1] != 0;
        }

        this.localPlayer = Players.getLocal();
        if (isNull(this.localPlayer)) {
            return NUMBERS[1] != 0;
        }

        if (isFalse(this.shouldAct() ? 1 : 0)) {
            return NUMBERS[1] != 0;
        }

        this.togglePrayers();
        this.applyGearSetup();
        return this.doTask();
    }

    public abstract boolean shouldAct();

    public abstract boolean doTask();

    public abstract List<Prayer> getPrayers();

    public abstract EquipmentSetup getGearSetup();

    private void togglePrayers() {
        List<Prayer> prayers = getPrayers();
        if (isNull(prayers) || isTrue(prayers.isEmpty() ? 1 : 0) || isNotPositive(Prayers.getPoints())) {
            Prayers.disableAll();
            return;
        }

        if (isSame(plugin.getCurrentRoom().roomType, RoomType.VESPULA)) {
            Prayers.flick(prayers, NUMBERS[0] != 0);
        } else {
            Prayers.flick(prayers);
        }
    }

    private void applyGearSetup() {
        EquipmentSetup setup = getGearSetup();
        if (isNull(setup)) {
            return;
        }

        if (isTrue(setup.isEquipped() ? 1 : 0)) {
            return;
        }

        // A shield is worn but the new setup has none: make room for it first
        if (isTrue(Inventory.isFull() ? 1 : 0) && isNotNull(Equipment.fromSlot(EquipmentInventorySlot.SHIELD)) && isNotPositive(setup.get(EquipmentInventorySlot.SHIELD))) {
            plugin.makeInventorySpace();
        }

        Gear.swapTo(setup);
    }

    protected boolean interactWithObject(final RoomMarker routeStep)
    {
        final TileObject roomObject = TileObjects.getNearest(object -> isTrue(object.getName().equals(STRINGS[NUMBERS[10]]) ? 1 : 0) && isTrue(object.hasAction(STRINGS[NUMBERS[5]]) ? 1 : 0) && isTrue(routeStep.containsLocatable(object) ? 1 : 0) ? NUMBERS[0] != 0 : NUMBERS[1] != 0);

        if (isNull(roomObject))
        {
            return NUMBERS[1] != 0;
        }

        if (!isGreater(Movement.getRunEnergy(), NUMBERS[3]))
        {
            roomObject.interact(STRINGS[NUMBERS[0]]);
        }
        else
        {
            if (isLess(Movement.getRunEnergy(), NUMBERS[4]) && isLess(roomObject.distanceTo(this.localPlayer), NUMBERS[5]))
            {
                roomObject.interact(STRINGS[NUMBERS[1]]);
            }
            else
            {
                return NUMBERS[1] != 0;
            }
        }

        return NUMBERS[0] != 0;
    }

    protected boolean pickUpSupplies()
    {
        final TileItem supply = TileItems.getNearest(item -> isTrue(item.getId() == NUMBERS[7] ? 1 : 0) && isTrue(Reachable.isWalkable(item.getWorldLocation()) ? 1 : 0) ? NUMBERS[0] != 0 : NUMBERS[1] != 0);

        if (isNull(supply))
        {
            return NUMBERS[1] != 0;
        }

        if (isTrue(Inventory.isFull() ? 1 : 0))
        {
            plugin.makeInventorySpace();
            return NUMBERS[0] != 0;
        }

        if (isTrue(localPlayer.isMoving() ? 1 : 0))
        {
            return NUMBERS[0] != 0;
        }

        supply.interact(STRINGS[NUMBERS[2]]);
        return NUMBERS[0] != 0;
    }

    protected boolean pickUpLoot()
    {
        if (isTrue(Inventory.contains(item -> item.getName().startsWith(STRINGS[NUMBERS[9]])) ? 1 : NUMBERS[1]))
        {
            return NUMBERS[1] != 0;
        }

        final TileItem loot = TileItems.getNearest(item -> {
            final int n = isTrue(item.getId() == NUMBERS[8] ? 1 : 0) && isTrue(Reachable.isWalkable(item.getWorldLocation()) ? 1 : 0) ? NUMBERS[0] : NUMBERS[1];
            return (n & 0x1) != 0x0;
        });

        if (isNull(loot))
        {
            return NUMBERS[1] != 0;
        }

        if (isTrue(Inventory.isFull() ? 1 : 0))
        {
            plugin.makeInventorySpace();
            return NUMBERS[0] != 0;
        }

        if (isTrue(localPlayer.isMoving() ? 1 : 0))
        {
            return NUMBERS[0] != 0;
        }

        loot.interact(STRINGS[NUMBERS[6]]);

        return NUMBERS[0] != 0;
    }

    protected boolean planEncounter()
    {
        final boolean hasUnknownRooms = raidLayout.getRoomList().contains(RoomType.UNKNOWN_COMBAT) || raidLayout.getRoomList().contains(RoomType.UNKNOWN_PUZZLE);

        if (isTrue(hasUnknownRooms ? 1 : 0))
        {
            return NUMBERS[1] != 0;
        }

        final List<RoomType> rooms = raidLayout.getRoomList();
        final List<RoomType> combats = new ArrayList<>();
        final List<RoomType> puzzles = new ArrayList<>();

        for (int i = NUMBERS[1]; isLess(i, rooms.size()); ++i)
        {
            final RoomType roomType = rooms.get(i);
            if (isSame(roomType, RoomType.START) || isSame(roomType, RoomType.SCAVENGERS) ||
                    isSame(roomType, RoomType.FARMING))
            {
                continue;
            }

            if (isSame(roomType, RoomType.END))
            {
                continue;
            }

            if (isSame(roomType.getCategory(), RoomCategory.COMBAT))
            {
                combats.add(roomType);
            }

            if (isSame(roomType.getCategory(), RoomCategory.PUZZLE))
            {
                puzzles.add(roomType);
            }
        }

        if (isFalse(config.enableCrabs() ? 1 : 0) && isTrue(raidLayout.getRoomList().contains(RoomType.CRABS) ? 1 : 0))
        {
            return NUMBERS[1] != 0;
        }

        if (isFalse(config.enableIceDemon() ? 1 : 0) && isTrue(raidLayout.getRoomList().contains(RoomType.ICE_DEMON) ? 1 : 0))
        {
            return NUMBERS[1] != 0;
        }

        if (isFalse(config.enableThieving() ? 1 : 0) && isTrue(raidLayout.getRoomList().contains(RoomType.THIEVING) ? 1 : 0))
        {
            return NUMBERS[1] != 0;
        }

        if (isFalse(config.enableTightrope() ? 1 : 0) && isTrue(raidLayout.getRoomList().contains(RoomType.TIGHTROPE) ? 1 : 0))
        {
            return NUMBERS[1] != 0;
        }

        final List<RoomType> enabledBosses = new ArrayList<>();
        if (isTrue(config.enableVespula() ? 1 : 0) && isTrue(raidLayout.isComplete() ? 1 : 0))
        {
            enabledBosses.add(RoomType.VESPULA);
        }

        if (isTrue(config.enableVasa() ? 1 : 0))
        {
            enabledBosses.add(RoomType.VASA);
        }

        if (isTrue(config.enableTekton() ? 1 : 0))
        {
            enabledBosses.add(RoomType.TEKTON);
        }

        if (isTrue(config.enableMuttadiles() ? 1 : 0))
        {
            enabledBosses.add(RoomType.MUTTADILES);
        }

        if (isTrue(config.enableGuardians() ? 1 : 0))
        {
            enabledBosses.add(RoomType.GUARDIANS);
        }

        if (!isTrue(enabledBosses.containsAll(combats) ? 1 : 0) || !isEqual(combats.size(), NUMBERS[2]))
        {
            return NUMBERS[1] != 0;
        }

        return NUMBERS[0] != 0;
    }

    private static boolean isEqual(int n, int n2) {
        return n == n2;
    }

    private static boolean isNull(Object o) {
        return o == null;
    }

    private static boolean isNotNull(Object o) {
        return o != null;
    }

    private static boolean isLess(int n, int n2) {
        return n < n2;
    }

    private static boolean isPositive(int n) {
        return n > 0;
    }

    private static boolean isNotPositive(int n) {
        return n <= 0;
    }

    private static boolean isGreater(int n, int n2) {
        return n > n2;
    }

    private static boolean isTrue(int n) {
        return n != 0;
    }

    private static boolean isFalse(int n) {
        return n == 0;
    }

    private static boolean isDifferent(Object o, Object o2) {
        return o != o2;
    }

    private static boolean isSame(Object o, Object o2) {
        return o == o2;
    }

}
