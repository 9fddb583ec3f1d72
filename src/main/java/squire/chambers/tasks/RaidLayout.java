/*
 * Models a 16-slot raid layout in which each slot holds a room type and, once set, a cached world
 * location derived from an origin point and the slot index at which that origin lies. A
 * LayoutBuilder passed to applyDefinition fills empty slots from its cells and picks a layout name
 * from a static table. Later queries such as getRoomList, getCombatRooms, assignRooms, isComplete
 * and describeRooms walk the definition's cells in order, so they need applyDefinition to have run
 * first. Slot indices map onto a grid of 32-tile rooms across two planes, which lets the local
 * player be matched to a slot and a slot to an instance template chunk. Class set-up fills the
 * integer table, then the string table, then the name table, because each step indexes the one
 * before it.
 */
package squire.chambers.tasks;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import lombok.Getter;
import net.runelite.api.Tile;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.client.Static;

@Getter
public class RaidLayout {

    /**
     * Table of small integers used throughout as indices, sizes and offsets, for example 16 slots,
     * 32 tiles per room, 8 tiles per chunk and -1 for not found; it must be filled before anything
     * else reads it.
     */
    private static int[] intConstants;
    /**
     * 28 decoded strings; slots 0 and 1 serve as separators in applyDefinition and describeRooms,
     * and slots 2 to 27 become the entries of roomNames.
     */
    private static String[] decodedStrings;
    /**
     * 26 known layout entries; each is matched by prefix against a definition, and the text after
     * the first separator becomes roomName.
     */
    private static final String[] roomNames;

    /** Room placed at each slot of the layout. */
    private final RoomType[] rooms = new RoomType[intConstants[0]];
    /** World location of each assigned room. */
    private final WorldPoint[] points = new WorldPoint[intConstants[0]];

    /** Associated generated layout. */
    private LayoutBuilder definition;

    /** Name taken from the matching entry of the known layouts. */
    private String roomName;

    /** Location of the scene layout in the world. */
    private WorldPoint origin;

    /** Room index at which the origin lies. */
    private int originIndex;

    static {
        // Order matters: initStringConstants sizes its array from intConstants[30] and the name
        // table indexes both arrays, so the integers must exist first.
        initIntConstants();
        initStringConstants();
        // Every names[k] receives decodedStrings[k + 2], so names[0] is decodedStrings[2] and
        // names[25] is decodedStrings[27]; if a decoder returned null, applyDefinition later
        // throws NullPointerException on that entry.
        String[] names = new String[intConstants[10]];
        names[intConstants[1]] = decodedStrings[intConstants[7]];
        names[intConstants[2]] = decodedStrings[intConstants[5]];
        names[intConstants[7]] = decodedStrings[intConstants[3]];
        names[intConstants[5]] = decodedStrings[intConstants[11]];
        names[intConstants[3]] = decodedStrings[intConstants[12]];
        names[intConstants[11]] = decodedStrings[intConstants[6]];
        names[intConstants[12]] = decodedStrings[intConstants[4]];
        names[intConstants[6]] = decodedStrings[intConstants[13]];
        names[intConstants[4]] = decodedStrings[intConstants[14]];
        names[intConstants[13]] = decodedStrings[intConstants[15]];
        names[intConstants[14]] = decodedStrings[intConstants[16]];
        names[intConstants[15]] = decodedStrings[intConstants[17]];
        names[intConstants[16]] = decodedStrings[intConstants[18]];
        names[intConstants[17]] = decodedStrings[intConstants[19]];
        names[intConstants[18]] = decodedStrings[intConstants[0]];
        names[intConstants[19]] = decodedStrings[intConstants[20]];
        names[intConstants[0]] = decodedStrings[intConstants[21]];
        names[intConstants[20]] = decodedStrings[intConstants[22]];
        names[intConstants[21]] = decodedStrings[intConstants[23]];
        names[intConstants[22]] = decodedStrings[intConstants[24]];
        names[intConstants[23]] = decodedStrings[intConstants[25]];
        names[intConstants[24]] = decodedStrings[intConstants[26]];
        names[intConstants[25]] = decodedStrings[intConstants[27]];
        names[intConstants[26]] = decodedStrings[intConstants[28]];
        names[intConstants[27]] = decodedStrings[intConstants[10]];
        names[intConstants[28]] = decodedStrings[intConstants[29]];
        roomNames = names;
    }

    /**
     * The origin and originIndex anchor every location computed by toWorldPoint and getChunk;
     * definition stays null until applyDefinition is called.
     */
    public RaidLayout(final WorldPoint origin, final int originIndex) {
        this.origin = origin;
        this.originIndex = originIndex;
    }

    /**
     * Applies the given layout definition: picks the matching layout name and fills every
     * still empty room slot from the definition's cells.
     */
    public void applyDefinition(LayoutBuilder d) {
        if (isNull(d))
            return;

        // Every entry is checked and the last one whose text starts with the normalized definition
        // wins; if none match, roomName keeps its previous value.
        for (String name : roomNames)
            if (isNonZero(name.startsWith(d.normalize()) ? 1 : 0))
                roomName = name.split(decodedStrings[intConstants[1]])[intConstants[2]].trim();

        definition = d;

        // Slots already holding a room are kept, so calling this again or after setRoom only fills
        // gaps; setRoom also caches each new slot's world point.
        for (int i = intConstants[1]; isLessThan(i, rooms.length); ++i) {
            if (isNull(d.findCell(i))) {
                continue;
            }

            if (isNull(rooms[i])) {
                setRoom(RoomCategory.fromSymbol(d.findCell(i).getSymbol()).toRoom(), i);
            }
        }
    }

    /**
     * Replaces combat rooms in the definition's cell order with consecutive entries of
     * combatRooms, matching the order getCombatRooms returns, so passing that array back restores
     * the same rooms. The array needs at least as many entries as there are combat cells, and
     * every non-null cell's slot must hold a room.
     */
    public void assignRooms(RoomType[] combatRooms) {
        int i = intConstants[1];
        for (LayoutCell cell : definition.getCells()) {
            if (isNotNull(cell)) {
                if (isSame(rooms[cell.getIndex()].getCategory(), RoomCategory.COMBAT)) {
                    rooms[cell.getIndex()] = combatRooms[i];
                    i++;
                }
            }
        }
    }

    /**
     * Values are assigned once at class initialisation and are never changed afterwards.
     */
    private static void initIntConstants() {
        intConstants = new int[31];
        intConstants[0] = 16;
        intConstants[1] = 0;
        intConstants[2] = 1;
        intConstants[3] = 4;
        intConstants[4] = 8;
        intConstants[5] = 3;
        intConstants[6] = 7;
        intConstants[7] = 2;
        intConstants[8] = 32;
        intConstants[9] = -1;
        intConstants[10] = 26;
        intConstants[11] = 5;
        intConstants[12] = 6;
        intConstants[13] = 9;
        intConstants[14] = 10;
        intConstants[15] = 11;
        intConstants[16] = 12;
        intConstants[17] = 13;
        intConstants[18] = 14;
        intConstants[19] = 15;
        intConstants[20] = 17;
        intConstants[21] = 18;
        intConstants[22] = 19;
        intConstants[23] = 20;
        intConstants[24] = 21;
        intConstants[25] = 22;
        intConstants[26] = 23;
        intConstants[27] = 24;
        intConstants[28] = 25;
        intConstants[29] = 27;
        intConstants[30] = 28;
    }

    /** Finds the index of the room whose area contains the local player, or -1. */
    public int findLocalIndex() {
        // Scans all 16 slots using freshly computed locations, so it works even for slots without
        // a room; findLocalPointIndex instead uses only locations cached by setRoom.
        for (int i = intConstants[1]; isLessThan(i, intConstants[0]); ++i) {
            WorldPoint point = toWorldPoint(i);
            // Each room is taken as a 32 by 32 tile area whose south-west corner is the computed
            // point.
            if (isNonZero(new WorldArea(point, intConstants[8], intConstants[8]).contains(Players.getLocal()) ? 1 : 0))
                return i;
        }

        return intConstants[9];
    }

    /** Finds the index of the stored room location that contains the local player, or -1. */
    public int findLocalPointIndex() {
        for (int i = intConstants[1]; isLessThan(i, points.length); ++i) {
            WorldPoint point = points[i];
            if (isNotNull(point) && isNonZero(new WorldArea(point, intConstants[8], intConstants[8]).contains(Players.getLocal()) ? 1 : 0))
                return i;
        }

        return intConstants[9];
    }

    /**
     * Computes the world location of the given room index. Rooms are laid out four to a row,
     * two rows to a plane, each spanning 32 tiles.
     */
    private WorldPoint toWorldPoint(int i) {
        // Works relative to the origin: slots 0 to 7 share one plane and slots 8 to 15 lie one
        // plane lower, and within a group of eight the second row lies 32 tiles further south.
        // Example: originIndex 5 and i 10 give base column 1, row 1, plane 3 against column 2, row
        // 0, plane 2, so the result is origin shifted 32 east, 32 north and one plane down.
        int originIndex = getOriginIndex();
        int baseCol = originIndex % intConstants[3];
        int baseRow = isGreaterThan(originIndex % intConstants[4], intConstants[5]) ? intConstants[2] : intConstants[1];
        int basePlane = isGreaterThan(originIndex, intConstants[6]) ? intConstants[7] : intConstants[5];

        WorldPoint point = getOrigin();

        int col = i % intConstants[3];
        int row = isGreaterThan(i % intConstants[4], intConstants[5]) ? intConstants[2] : intConstants[1];
        int plane = isGreaterThan(i, intConstants[6]) ? intConstants[7] : intConstants[5];

        int dCol = col - baseCol;
        int dRow = row - baseRow;
        int dPlane = plane - basePlane;

        int x = point.getX() + intConstants[8] * dCol;
        int y = point.getY() - (intConstants[8] * dRow);
        int z = point.getPlane() + dPlane;
        return new WorldPoint(x, y, z);
    }

    /** Returns the chunk of the scene tile at the given room index. */
    public RaidChunk getChunk(int i) {
        // Column and row are found as in toWorldPoint, but the plane, 3 for slots 0 to 7 and 2 for
        // slots 8 to 15, is used directly as the scene plane index rather than relative to the
        // origin's plane.
        int baseCol = getOriginIndex() % intConstants[3];
        int baseRow = isGreaterThan(getOriginIndex() % intConstants[4], intConstants[5]) ? intConstants[2] : intConstants[1];

        int col = i % intConstants[3];
        int row = isGreaterThan(i % intConstants[4], intConstants[5]) ? intConstants[2] : intConstants[1];
        int plane = isGreaterThan(i, intConstants[6]) ? intConstants[7] : intConstants[5];

        int dCol = col - baseCol;
        int dRow = row - baseRow;

        int worldX = this.getOrigin().getX() + (dCol * intConstants[8]);
        int worldY = this.getOrigin().getY() - (dRow * intConstants[8]);

        // Converts world coordinates to scene coordinates by subtracting the client's scene base.
        int sceneX = worldX - Static.getClient().getBaseX();
        int sceneY = worldY - Static.getClient().getBaseY();

        // Values below 1 are raised to 1; no upper bound is applied before indexing the tile
        // array.
        if (isLessThan(sceneX, intConstants[2]))
            sceneX = intConstants[2];
        if (isLessThan(sceneY, intConstants[2]))
            sceneY = intConstants[2];

        return getChunkFor(Static.getClient().getScene().getTiles()[plane][sceneX][sceneY]);
    }

    /**
     * Collects combat rooms in the definition's cell order, skipping null cells; a non-null cell
     * whose slot has no room throws NullPointerException.
     */
    public RoomType[] getCombatRooms() {
        List<RoomType> list = new ArrayList<>();

        for (LayoutCell cell : definition.getCells()) {
            if (isNull(cell)) {
                continue;
            }

            if (isSame(rooms[cell.getIndex()].getCategory(), RoomCategory.COMBAT)) {
                list.add(rooms[cell.getIndex()]);
            }
        }

        return list.toArray(new RoomType[intConstants[1]]);
    }

    /**
     * Without Vespula the result is false. Otherwise start, scavenger, farming and end rooms are
     * ignored, and the result is true only if a counted room appears before Vespula. Example:
     * START, TEKTON, VESPULA gives true; START, VASA, VESPULA, TEKTON gives false, since Vasa is
     * not counted and the scan stops at Vespula.
     */
    public boolean isComplete() {
        List<RoomType> list = getRoomList();
        if (isZero(list.contains(RoomType.VESPULA) ? 1 : 0))
            return intConstants[1] != 0;

        // Looks for a counted room ahead of Vespula
        for (int i = intConstants[1]; isLessThan(i, list.size()); ++i) {
            RoomType n = list.get(i);
            if (isNotSame(n, RoomType.START) && isNotSame(n, RoomType.SCAVENGERS) && isNotSame(n, RoomType.FARMING)) {
                if (isSame(n, RoomType.END)) {
                    continue;
                } else if (isSame(n, RoomType.VESPULA)) {
                    break;
                } else if (isNonZero(isCountedRoom(n) ? 1 : 0))
                    return intConstants[2] != 0;
            }
        }

        return intConstants[1] != 0;
    }

    /**
     * Lists the letters of combat and puzzle rooms in definition order, each followed by a
     * separator.
     */
    String describeRooms() {
        StringBuilder builder = new StringBuilder();

        for (RoomType n : getRoomList()) {
            switch (n.getCategory()) {
                case COMBAT:
                case PUZZLE:
                    builder.append(n.getLetter()).append(decodedStrings[intConstants[2]]);
            }
        }

        String s = String.valueOf(builder);
        // Drops the last two characters to remove the trailing separator; with no combat or puzzle
        // rooms the string is too short and substring throws StringIndexOutOfBoundsException.
        return s.substring(intConstants[1], s.length() - intConstants[7]);
    }

    /**
     * Produces exactly one character per slot, 16 in all: the room category's character, or a
     * space (char 32) for an empty slot.
     */
    public String encodeRooms() {
        StringBuilder builder = new StringBuilder();
        RoomType[] rooms = this.rooms;
        int length = rooms.length;

        for(int i = intConstants[1]; isLessThan(i, length); ++i) {
            RoomType n = rooms[i];
            if (isNotNull(n)) {
                builder.append(n.getCategory().getChar());
            } else {
                builder.append((char)intConstants[8]);
            }
        }

        return String.valueOf(builder);
    }

    public RoomType getRoom(int i) {
        return rooms[i];
    }

    /**
     * Requires a definition; rooms come back in cell order and slots without a room are skipped.
     */
    public List<RoomType> getRoomList() {
        List<RoomType> list = new ArrayList<>();

        for (LayoutCell cell : getDefinition().getCells()) {
            RoomType n = getRoom(cell.getIndex());
            if (isNull(n)) {
                continue;
            }

            list.add(n);
        }

        return list;
    }

    /** Stores the room at the given index and caches its world location. */
    public void setRoom(RoomType n, int i) {
        // Indices of 16 or more are ignored silently; a negative index throws
        // ArrayIndexOutOfBoundsException.
        if (isLessThan(i, rooms.length)) {
            rooms[i] = n;
            points[i] = toWorldPoint(i);
        }

    }

    /**
     * True for Vasa, Muttadiles, Tekton, Vespula and Vanguards; false for every other type.
     */
    public boolean isAnchorRoom(RoomType n) {
        switch (n) {
            case VASA:
            case MUTTADILES:
            case TEKTON:
            case VESPULA:
            case VANGUARDS:
                return intConstants[2] != 0;
            default:
                return intConstants[1] != 0;
        }
    }

    /**
     * Same set as isAnchorRoom minus Vasa; isComplete uses it to decide which rooms before Vespula
     * count.
     */
    public boolean isCountedRoom(RoomType n) {
        switch (n) {
            case MUTTADILES:
            case TEKTON:
            case VESPULA:
            case VANGUARDS:
                return intConstants[2] != 0;
            default:
                return intConstants[1] != 0;
        }
    }

    public RaidChunk getChunkFor(Tile tile) {
        // Template chunks cover 8 by 8 scene tiles, so scene tile (45, 70) on plane 2 reads entry
        // [2][5][8]; a template that maps to no RaidChunk yields RAIDS_EMPTY rather than null.
        RaidChunk chunk = RaidChunk.fromTemplateChunk(Static.getClient().getInstanceTemplateChunks()
                [tile.getPlane()][tile.getSceneLocation().getX() / intConstants[4]][tile.getSceneLocation().getY() / intConstants[4]]);

        if (isNull(chunk)) {
            return RaidChunk.RAIDS_EMPTY;
        } else {
            return chunk;
        }
    }

    private static String decryptDes(String encoded, String key) {
        try {
            // The key is the digest of the key's UTF-8 bytes cut to 8 bytes, the DES key length;
            // mode 2 is Cipher.DECRYPT_MODE.
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[4]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intConstants[7], keySpec);
            // The input is Base64-decoded before decryption and the plain bytes are read as UTF-8.
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Any failure is printed and null is returned, which then ends up in decodedStrings.
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptDefault(String encoded, String key) {
        try {
            // Unlike decryptDes, the full digest is used as the key without truncation; failures
            // are likewise printed and yield null.
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(intConstants[7], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptXor(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] keyChars = key.toCharArray();

        for(int i = intConstants[1]; i < encoded.length(); ++i) {
            char c = encoded.toCharArray()[i];
            // The key repeats cyclically: with a 3-character key, character 4 is combined with key
            // character 1.
            builder.append((char)(c ^ keyChars[i % keyChars.length]));
        }

        return String.valueOf(builder);
    }

    private static boolean isZero(int value) {
        return value == 0;
    }

    private static boolean isNotNull(Object value) {
        return value != null;
    }

    private static boolean isNull(Object value) {
        return value == null;
    }

    private static boolean isLessThan(int left, int right) {
        return left < right;
    }

    /**
     * Reference comparison, which for enum constants such as RoomType and RoomCategory is the same
     * as equality.
     */
    private static boolean isNotSame(Object first, Object second) {
        return first != second;
    }

    private static boolean isSame(Object first, Object second) {
        return first == second;
    }

    private static boolean isGreaterThan(int left, int right) {
        return left > right;
    }

    private static boolean isNonZero(int value) {
        return value != 0;
    }

    private static void initStringConstants() {
        // Fills every slot from 0 to 27 exactly once, each with one of the three decoders; it
        // reads intConstants, so it must run after initIntConstants.
        decodedStrings = new String[intConstants[30]];
        decodedStrings[intConstants[1]] = decryptDefault("", "");
        decodedStrings[intConstants[2]] = decryptDefault("", "");
        decodedStrings[intConstants[7]] = decryptXor("", "");
        decodedStrings[intConstants[5]] = decryptDes("", "");
        decodedStrings[intConstants[3]] = decryptDefault("", "");
        decodedStrings[intConstants[11]] = decryptDefault("", "");
        decodedStrings[intConstants[12]] = decryptXor("", "");
        decodedStrings[intConstants[6]] = decryptXor("", "");
        decodedStrings[intConstants[4]] = decryptXor("", "");
        decodedStrings[intConstants[13]] = decryptDes("", "");
        decodedStrings[intConstants[14]] = decryptDefault("", "");
        decodedStrings[intConstants[15]] = decryptDes("", "");
        decodedStrings[intConstants[16]] = decryptDefault("", "");
        decodedStrings[intConstants[17]] = decryptXor("", "");
        decodedStrings[intConstants[18]] = decryptDes("", "");
        decodedStrings[intConstants[19]] = decryptDefault("", "");
        decodedStrings[intConstants[0]] = decryptDes("", "");
        decodedStrings[intConstants[20]] = decryptDefault("", "");
        decodedStrings[intConstants[21]] = decryptXor("", "");
        decodedStrings[intConstants[22]] = decryptDefault("", "");
        decodedStrings[intConstants[23]] = decryptXor("", "");
        decodedStrings[intConstants[24]] = decryptDefault("", "");
        decodedStrings[intConstants[25]] = decryptDes("", "");
        decodedStrings[intConstants[26]] = decryptDes("", "");
        decodedStrings[intConstants[27]] = decryptDes("", "");
        decodedStrings[intConstants[28]] = decryptDefault("", "");
        decodedStrings[intConstants[10]] = decryptDes("", "");
        decodedStrings[intConstants[29]] = decryptDes("", "");
    }

}
