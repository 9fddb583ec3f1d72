/*
 * Decides whether a supply-preparation task should run and hands the work to a subclass. shouldAct
 * only returns true on plane 2 in a room whose type is FARMING, caching the current room, its
 * index and the next room from the plugin first. doTask then delegates to the subclass's
 * doPrepStep. Helpers estimate free inventory space from the gear setups not currently worn, and
 * count inventory items by fixed id or by name prefix.
 */
package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.Prayer;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;

public abstract class SquireSupplyTask extends ChambersTask {

    protected RoomMarker room;

    /**
     * Stays -1 until shouldAct passes the plane check and reads the index from the plugin.
     */
    protected int roomIndex = -1;

    /**
     * Extra slots held back by getAvailableSlots on top of the slots getFreeSlots already
     * excludes.
     */
    protected int reservedSlots = 3;
    protected RoomMarker nextRoom;
    // The herb patch's object id (the one PrepFarming plants the seed in)
    protected int herbPatchId = 29765;

    /**
     * Assigned once in the static block from constants[10].
     */
    protected static int TAKEN_INVENTORY_BY_EQUIPMENT;
    /**
     * Indexes 4 and 5 hold 2 and 0, and other members reuse them as an array size, a plane number
     * and a start index.
     */
    private static void initConstants(){
        constants = new int[11];
        constants[0] = -1;
        constants[1] = 3;
        constants[2] = 28;
        constants[3] = 1;
        constants[4] = 2;
        constants[5] = 0;
        constants[6] = -(~0x4104 & 0x63a7) & (~0x805 & 0x7be7);
        constants[7] = ~0x2880 & 0x79c1;
        constants[8] = ~0x2c01 & 0x7dad;
        constants[9] = ~0x2e04 & 0x7faf;
        constants[10] = -(~0x7028 & 0x7a6d) & (~0 & 0x7f7f);
    }
    private static int[] constants;
    /**
     * Builds a two-entry table sized by constants[4], filled at indexes 0 and 1, which
     * countPrefixItemsOne and countPrefixItemsTwo use as name prefixes.
     */
    private static void initStrings(){
        lookupNames = new String[constants[4]];
        lookupNames[constants[5]] = decodeXor("","");
        lookupNames[constants[3]] = decryptString("","");
    }
    private static String[] lookupNames;

    static {
        // Must run before initStrings, because initStrings and decodeXor both read the constants
        // table.
        initConstants();
        initStrings();
        TAKEN_INVENTORY_BY_EQUIPMENT = constants[10];
    }

    // Base64-decodes the text, then XORs it with the repeating key
    private static String decodeXor(String text, String key) {
        text = new String(Base64.getDecoder().decode(text.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        // The key position starts at 0 and advances one per character, so character i is XORed
        // with key character i modulo the key length.
        int keyIndex = constants[5];
        for (char c : text.toCharArray()) {
            result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(result);
    }
    // Decrypts a Base64 cipher text with a key derived from the digest of the given key
    private static String decryptString(String encryptedBase64, String encryptionKey) {
        String result;
        try {
            byte[] encodedBytes = encryptedBase64.getBytes(StandardCharsets.UTF_8);
            byte[] keyBytes = MessageDigest.getInstance("").digest(encryptionKey.getBytes(StandardCharsets.UTF_8));

            SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "");
            Cipher cipher = Cipher.getInstance("");

            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);

            byte[] decodedBytes = Base64.getDecoder().decode(encodedBytes);
            byte[] decryptedBytes = cipher.doFinal(decodedBytes);

            result = new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return result;
    }

    @Inject
    protected SquireSupplyTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
        super(plugin, config, client);
    }

    @Override
    public  EquipmentSetup getGearSetup() {
        // The garden wildcard setup is preferred whenever the plugin has one; otherwise the
        // advanced setup is used.
        if (isNotNull(plugin.getGardenWildcardSetup())) {
            return plugin.getGardenWildcardSetup();
        }
        return plugin.getAdvancedSetup();
    }


    public abstract boolean doPrepStep();

    @Override
    public boolean shouldAct() {
        // Off plane 2 this returns false straight away, leaving room, roomIndex and nextRoom at
        // their previous values.
        if (notEquals(localPlayer.getPlane(), constants[4])) {
            return constants[5] != 0;
        }

        // These fields are refreshed before the room-type test, and room must be non-null for that
        // test to work.
        room = plugin.getCurrentRoom();
        roomIndex = plugin.getRoomIndex();
        nextRoom = plugin.getNextRoom();

        return isSame(room.roomType, RoomType.FARMING);
    }

    @Override
    public List<Prayer> getPrayers() {
        return null;
    }

    @Override
    public boolean doTask() {
        return doPrepStep();
    }
    private static boolean isSame(Object object1, Object object2){
        return object1 == object2;
    }
    private static boolean notEquals(int firstValue, int secondValue){
        return firstValue != secondValue;
    }
    private static boolean isNotNull(Object object){
        return object != null;
    }
    private static boolean isNonZero(int value){
        return value != 0;
    }
    private static boolean isNull(Object object){
        return object == null;
    }
    private static boolean isLessThan(int firstValue, int secondValue){
        return firstValue < secondValue;
    }
    // Ids of all setup items that are not currently worn
    protected HashSet<Integer> getUnequippedIds() {
        // The basic, advanced and yellow wildcard setups are dereferenced without a null check, so
        // they must exist; only the garden setup is optional.
        EquipmentSetup basicSetup = plugin.getBasicSetup();
        EquipmentSetup advancedSetup = plugin.getAdvancedSetup();
        EquipmentSetup yellowWildcardSetup = plugin.getYellowWildcardSetup();
        EquipmentSetup gardenWildcardSetup = plugin.getGardenWildcardSetup();

        HashSet<Integer> allGearIds = new HashSet<>();
        allGearIds.addAll(toIdList(advancedSetup.getIds()));
        allGearIds.addAll(toIdList(basicSetup.getIds()));
        allGearIds.addAll(toIdList(yellowWildcardSetup.getIds()));
        if (isNotNull(gardenWildcardSetup)) {
            allGearIds.addAll(toIdList(gardenWildcardSetup.getIds()));
        }

        List<Item> equipment = Equipment.getAll();
        HashSet<Integer> equippedIds = new HashSet<>();
        for (Item item : equipment) {
            if (isNull(item)) continue;
            equippedIds.add(item.getId());
        }

        // This is a set difference, so an id worn in any slot is dropped even if several setups
        // list it; ids -1 and 0 are then removed as well.
        allGearIds.removeAll(equippedIds);
        allGearIds.remove(constants[0]);
        allGearIds.remove(constants[5]);
        return allGearIds;
    }

    private List<Integer> toIdList(int[] ids) {
        List<Integer> idList = new ArrayList<>();
        for (int id : ids) {
            idList.add(id);
        }
        return idList;
    }
    protected int getAvailableSlots(){
        // For example, 20 free slots with the default reservedSlots of 3 gives 17.
        return getFreeSlots() - this.reservedSlots;
    }
    // Inventory slots left after the unworn gear and fixed reserved slots
    protected int getFreeSlots(){
        // The result is 28 minus the number of distinct unworn gear ids, minus 1 and 2. With 5
        // unworn ids: 28 - 5 - 1 - 2 = 20.
        return constants[2] - getUnequippedIds().size() - constants[3] - constants[4];
    }
    protected int countAllSupplies(){
        // Sums the type-D count with both name-prefix counts.
        return countItemsOfTypeD() + countPrefixItemsTwo() + countPrefixItemsOne();
    }
    protected int countReservedItems(){
        // Sums the counts of ids constants[8] and constants[9].
        return countItemsOfTypeA() + countItemsOfTypeB();
    }
    protected int countItemsOfTypeA(){
        return Inventory.getCount(constants[8]);
    }
    protected int countItemsOfTypeB(){
        return Inventory.getCount(constants[9]);
    }
    protected int countItemsOfTypeC(){
        return Inventory.getCount(constants[6]);
    }
    protected int countItemsOfTypeD(){
        return Inventory.getCount(constants[7]);
    }
    protected int countPrefixItemsOne(){
        // Counts every inventory item whose name starts with the table's first entry, so different
        // items sharing that prefix all add to the count.
        return Inventory.getCount(item -> item.getName().startsWith(lookupNames[constants[5]]));
    }
    protected int countPrefixItemsTwo(){
        // Same as countPrefixItemsOne, but matches against the table's second entry.
        return Inventory.getCount(item -> item.getName().startsWith(lookupNames[constants[3]]));
    }
}
