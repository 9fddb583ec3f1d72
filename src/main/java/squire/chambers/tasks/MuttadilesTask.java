/*
 * Runs one raid room against muttadile NPCs. shouldAct copies the current room, its index and the
 * next room from the plugin, and accepts only rooms of type MUTTADILES. doTask then takes one step
 * per call and returns constants[5] != 0, which is true, whenever it starts something. Each step
 * tries these in turn: loot matching ground items, use a nearby object at the room's forward tile,
 * leave once none of the three muttadile ids is found, fetch a missing item from a room object, or
 * fight the small and then the large muttadile, stepping back from the large one when too close.
 * getPrayers picks a protection prayer from the small muttadile's reach. All ids, thresholds and
 * texts come from the static constants and strings tables, which the static initializer fills
 * before any instance exists.
 */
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
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Prayer;
import net.runelite.api.TileItem;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;
import net.unethicalite.client.Static;

@TaskDesc(name = "Muttadiles", priority = 10000, blocking = true)
public class MuttadilesTask extends ChambersTask
{
    int stage = constants[0];
    /**
     * Holds every numeric id, index and threshold used here. Index 4 holds -1, index 5 holds 1,
     * index 6 holds 2 and index 7 holds 3, each taken from a string length.
     */
    private static int[] constants;
    /**
     * Instance initializers like this one read constants, which works because the static block has
     * run before any constructor.
     */
    private final int submergedMuttadileId = constants[1];
    private final int largeMuttadileId;
    /**
     * Action texts, names and name prefixes, indexed through entries of constants and filled once
     * by initStrings.
     */
    private static String[] strings;
    private final int smallMuttadileId;
    private int roomIndex;
    /**
     * Refreshed on each shouldAct call. doTask, pickUpItems, leaveRoom and findRoomObject read
     * room and nextRoom, so shouldAct must run before them or these fields are still null.
     */
    private RoomMarker room;
    private RoomMarker nextRoom;

    // Decodes an obfuscated string constant with a digest-derived cipher key.
    private static String decryptCipher(String encoded, String key)
    {
        try
        {
            // The key bytes are the whole digest of the UTF-8 key text, unlike decryptDes, which
            // cuts the digest to a fixed length.
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");

            Cipher cipher = Cipher.getInstance("");

            // Mode constants[6] is 2, the value of Cipher.DECRYPT_MODE.
            cipher.init(constants[6], keySpec);

            // The input is Base64-decoded first, and the cipher output is read back as UTF-8 text.
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            // Any failure, such as an unknown algorithm or bad padding, is printed and becomes
            // null. The slot in strings then holds null instead of stopping class loading.
            e.printStackTrace();
            return null;
        }
    }
    private static boolean isLess(int first, int second)
    {
        return first < second;
    }
    private static boolean isNonZero(int value)
    {
        return value != 0;
    }
    /**
     * Reference comparison, used by shouldAct to test the room type.
     */
    private static boolean isSame(Object first, Object second)
    {
        return first == second;
    }

    /**
     * initConstants must run before initStrings, because the string table's size, its slot
     * indices, and the decoders' mode and DES key length all read constants.
     */
    static
    {
        initConstants();
        initStrings();
    }

    @Override
    public EquipmentSetup getGearSetup()
    {
        // The filter matches an NPC that has action strings[21] and whose name contains
        // strings[22]. The returned setup depends only on the loadout stored for
        // RoomType.MUTTADILES.
        NPCs.getNearest(npc ->
        {
            int result;
            if (isNonZero(npc.hasAction(strings[constants[21]]) ? 1 : 0)
                    && isNonZero(npc.getName().contains(strings[constants[22]]) ? 1 : 0))
            {
                result = constants[5];
                "".length();
                if (" ".length() == ((0x55 ^ 0x5f ^ (0x21 ^ 0x35)) & (0x40 ^ 0x16 ^ (0xdb ^ 0x93) ^ -" ".length())))
                {
                    return ((115 + 144 - 178 + 166 ^ 20 + 34 - -43 + 71) & (0x69 ^ 0x4e ^ (0x26 ^ 0x5e) ^ -" ".length())
                            & 1) != 0;
                }
            }
            else
            {
                result = constants[0];
            }
            // Matching branches store constants[5], which is 1, and the low bit of result becomes
            // the filter's answer. The lambdas below follow the same pattern.
            return (result & 1) != 0;
        });
        return EquipmentLoadouts.getSetup(EquipmentLoadouts.getLoadout(RoomType.MUTTADILES));
    }

    @Inject
    protected MuttadilesTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client)
    {
        super(plugin, config, client);
        // doTask and getPrayers look these NPCs up by constants[2], constants[3] and constants[1]
        // directly, not through these fields.
        this.smallMuttadileId = constants[2];
        this.largeMuttadileId = constants[3];
        // Starts at -1 (constants[4]) until shouldAct copies the plugin's room index.
        this.roomIndex = constants[4];
    }

    private static void initConstants()
    {
        // Has 35 slots, indices 0 to 34. The last index, constants[34], is used as the size of the
        // strings table.
        constants = new int[35];

        constants[0] = (145 + 105 - 54 + 51 ^ 83 + 192 - 192 + 113) & (0x79 ^ 0x45 ^ (0x33 ^ 0x3c) ^ -" ".length());
        constants[1] = ~0x220 & 0x1fa9;
        constants[2] = ~0x2075 & 0x3dff;
        constants[3] = -(0xe ^ 0x3f) & (~0x4244 & 0x5fff);
        // -1, the value doTask compares with getHealthRatio.
        constants[4] = -" ".length();
        // 1, 2 and 3 come from string lengths. 1 is the true result, and 2 is both the decrypt
        // mode and the multiplier in getSearchArea.
        constants[5] = " ".length();
        constants[6] = "  ".length();
        constants[7] = "   ".length();
        constants[8] = 97 + 138 - 105 + 46 ^ 116 + 33 - 129 + 120;
        constants[9] = "   ".length() ^ (0x6a ^ 0x6d);
        constants[10] = 3 ^ 0x76 ^ (0xf8 ^ 0x88);
        constants[11] = 0x9d ^ 0x9b;
        constants[12] = 124 + 66 - 151 + 121 ^ 120 + 80 - 121 + 88;
        constants[13] = 0x4d ^ 0x7b ^ (0x28 ^ 0x16);
        constants[14] = 7 ^ 0x48 ^ (0x49 ^ 0xf);
        constants[15] = 0x7d ^ 0x77;
        constants[16] = 0x3c ^ 0x46 ^ (0x1e ^ 0x6f);
        constants[17] = 96 + 23 - -27 + 26 ^ 97 + 151 - 226 + 138;
        constants[18] = 0x7d ^ 0x70;
        constants[19] = 0x64 ^ 0x6d ^ (0x71 ^ 0x76);
        constants[20] = 0xdc ^ 0xb3 ^ (0x6a ^ 0xa);
        constants[21] = 47 + 43 - -77 + 8 ^ 101 + 56 - -32 + 2;
        constants[22] = 0x8c ^ 0x9d;
        constants[23] = 0x29 ^ 0x3b;
        constants[24] = (0x80 ^ 0xc0) & ~(0x74 ^ 0x34) ^ (0xbf ^ 0xac);
        constants[25] = 0xa2 ^ 0xb8 ^ (0xd ^ 3);
        constants[26] = 0xad ^ 0xb8;
        constants[27] = 0x23 ^ 0x4d ^ (0x4b ^ 0x33);
        constants[28] = 0x22 ^ 0x18 ^ (0x91 ^ 0xbc);
        constants[29] = 34 + 143 - 80 + 61 ^ 66 + 66 - 62 + 64;
        constants[30] = 0x30 ^ 0x7f ^ (0x47 ^ 0x11);
        constants[31] = ~0xd15 & 0x7d9f;
        constants[32] = 0x33 ^ 0x29;
        constants[33] = 8 + 149 - 5 + 17 ^ 24 + 79 - -52 + 23;
        constants[34] = 0x12 ^ 0xe;
    }

    // Picks up a matching ground item inside the room, if there is room in the inventory.
    private boolean pickUpItems()
    {
        // A full inventory skips all searching and returns the constants[0] result. Every method
        // here returns that result on paths where it starts nothing.
        if (isNonZero(Inventory.isFull() ? 1 : 0))
        {
            return constants[0] != 0;
        }

        // First candidate: the nearest ground item whose name starts with strings[20], that lies
        // inside the current room and is interactable.
        TileItem nearest = TileItems.getNearest(item ->
        {
            int result;
            if (isNonZero(item.getName().startsWith(strings[constants[20]]) ? 1 : 0)
                    && isNonZero(room.containsLocatable(item) ? 1 : 0) && isNonZero(Reachable.isInteractable(item) ? 1 : 0))
            {
                result = constants[5];
                "".length();
                if ((0xb1 ^ 0xbc ^ (0xb1 ^ 0xb9)) <= 0)
                {
                    return ((127 + 110 - 212 + 104 ^ 102 + 169 - 193 + 106)
                            & (0xfc ^ 0x8d ^ (0xe7 ^ 0xaf) ^ -" ".length()) & 1) != 0;
                }
            }
            else
            {
                result = constants[0];
            }
            return (result & 1) != 0;
        });

        // If nothing in the inventory starts with strings[19], the strings[18] search replaces the
        // first candidate completely, even when that search finds nothing.
        if (isZero(Inventory.contains(item -> item.getName().startsWith(strings[constants[19]])) ? 1 : 0))
        {
            nearest = TileItems.getNearest(item ->
            {
                int result;
                if (isNonZero(item.getName().startsWith(strings[constants[18]]) ? 1 : 0)
                        && isNonZero(room.containsLocatable(item) ? 1 : 0) && isNonZero(Reachable.isInteractable(item) ? 1 : 0))
                {
                    result = constants[5];
                    "".length();
                    if (null != null)
                    {
                        return ((170 + 166 - 285 + 132 ^ 11 + 99 - 3 + 63)
                                & (15 + 66 - -57 + 3 ^ 99 + 70 - 168 + 143 ^ -" ".length()) & 1) != 0;
                    }
                }
                else
                {
                    result = constants[0];
                }
                return (result & 1) != 0;
            });
        }

        // Neither search found an item, so there is nothing to pick up.
        if (isNull(nearest))
        {
            return constants[0] != 0;
        }

        nearest.interact(strings[constants[17]]);

        return constants[5] != 0;
    }

    // Moves on once no muttadile is left in the room.
    private boolean leaveRoom()
    {
        // Once the room's end tile is walkable, the walk target becomes the next room's forward
        // tile. A destination already equal to it is left alone, so the path is not reset every
        // step.
        if (isNonZero(Reachable.isWalkable(room.end) ? 1 : 0))
        {
            if (isNotNull(Movement.getDestination()) && isNonZero(Movement.getDestination().equals(nextRoom.forward) ? 1 : 0))
            {
                return constants[0] != 0;
            }

            Movement.setDestination(nextRoom.forward);

            return constants[5] != 0;
        }

        // The end is not walkable yet, so the matching room object is used instead.
        TileObject object = findRoomObject();

        if (isNull(object))
        {
            return constants[0] != 0;
        }

        // The object is used only while the player is neither moving nor animating, so a new click
        // does not cut into one already in progress.
        if (isZero(this.localPlayer.isMoving() ? 1 : 0) && !isNonZero(this.localPlayer.isAnimating() ? 1 : 0))
        {
            object.interact(strings[constants[16]]);

            return constants[5] != 0;
        }

        return constants[0] != 0;
    }

    /**
     * Finds the nearest object whose name equals strings[25], that offers action strings[26] and
     * lies inside the current room. Returns null when there is none.
     */
    private TileObject findRoomObject()
    {
        return TileObjects.getNearest(object ->
        {
            int result;
            if (isNonZero(object.getName().equals(strings[constants[25]]) ? 1 : 0))
            {
                if (isNonZero(object.hasAction(strings[constants[26]]) ? 1 : 0) && isNonZero(room.containsLocatable(object) ? 1 : 0))
                {
                    result = constants[5];
                    "".length();
                    if (((136 + 145 - 79 + 29 ^ 83 + 127 - 197 + 122)
                            & (186 + 195 - 178 + 1 ^ 125 + 149 - 103 + 1 ^ -" ".length())) != 0)
                    {
                        return ((0x4a ^ 0x69 ^ (0x1b ^ 0x2c)) & (97 + 30 - 95 + 96 ^ 17 + 14 - -9 + 108 ^ -" ".length())
                                & 1) != 0;
                    }
                    return (result & 1) != 0;
                }
            }
            result = constants[0];
            return (result & 1) != 0;
        });
    }

    /**
     * Uses the nearest object whose name contains strings[23] and that offers strings[24], with no
     * check on room bounds. If none is found it prints strings[14] and returns the constants[0]
     * result. doTask calls it only within one tile of room.forward.
     */
    private boolean useNearbyObject()
    {
        TileObject nearest = TileObjects.getNearest(object ->
        {
            int result;
            if (isNonZero(object.getName().contains(strings[constants[23]]) ? 1 : 0))
            {
                if (isNonZero(object.hasAction(strings[constants[24]]) ? 1 : 0))
                {
                    result = constants[5];
                    "".length();
                    if (-"  ".length() >= 0)
                    {
                        return ((0x2c ^ 0x1c) & ~(0x6a ^ 0x5a) & 1) != 0;
                    }
                    return (result & 1) != 0;
                }
            }
            result = constants[0];
            return (result & 1) != 0;
        });

        if (isNull(nearest))
        {
            System.out.println(strings[constants[14]]);
            return constants[0] != 0;
        }

        nearest.interact(strings[constants[15]]);

        return constants[5] != 0;
    }

    private static boolean isNull(Object object)
    {
        return object == null;
    }

    private static boolean isNotNull(Object object)
    {
        return object != null;
    }

    private static boolean isZero(int value)
    {
        return value == 0;
    }

    private static boolean isGreater(int first, int second)
    {
        return first > second;
    }

    private static boolean isLessOrEqual(int first, int second)
    {
        return first <= second;
    }

    private static boolean isNotEqual(int first, int second)
    {
        return first != second;
    }

    @Override
    public boolean doTask()
    {
        // Looting comes first: a started pick-up ends this step.
        if (isNonZero(pickUpItems() ? 1 : 0))
        {
            return constants[5] != 0;
        }

        Player local = Players.getLocal();
        // Read once, so both checks against plugin.getLastTick use the same tick.
        int tickCount = Static.getClient().getTickCount();

        // The object step runs only within one tile (constants[5]) of room.forward. If it finds no
        // object, the step goes on.
        if (isLessOrEqual(local.distanceTo(room.forward), constants[5]) && isNonZero(useNearbyObject() ? 1 : 0))
        {
            return constants[5] != 0;
        }

        // The nearest NPC with action strings[32] and a name containing strings[33]. If one is
        // found, the fight takes the branch at the actionNpc check below.
        NPC actionNpc = NPCs.getNearest(npc ->
        {
            int result;
            if (isNonZero(npc.hasAction(strings[constants[32]]) ? 1 : 0)
                    && isNonZero(npc.getName().contains(strings[constants[33]]) ? 1 : 0))
            {
                result = constants[5];
                "".length();
                if ("  ".length() > (0x37 ^ 0x33))
                {
                    return ((0xca ^ 0x91) & ~(0x17 ^ 0x4c) & 1) != 0;
                }
            }
            else
            {
                result = constants[0];
            }
            return (result & 1) != 0;
        });

        // Looked up by raw ids, the same ones getPrayers uses.
        NPC smallMuttadile = NPCs.getNearest(constants[2]);
        NPC largeMuttadile = NPCs.getNearest(constants[3]);
        NPC submergedMuttadile = NPCs.getNearest(constants[1]);

        // The room counts as cleared only when none of the three ids is found.
        if (isNull(smallMuttadile) && isNull(largeMuttadile) && isNull(submergedMuttadile))
        {
            return leaveRoom();
        }

        // The needed item has a name that contains strings[29], does not contain strings[30], and
        // an id other than constants[31].
        if (isZero(Inventory.contains(item ->
        {
            int result;
            if (isNonZero(item.getName().contains(strings[constants[29]]) ? 1 : 0)
                    && isZero(item.getName().contains(strings[constants[30]]) ? 1 : 0)
                    && isNotEqual(item.getId(), constants[31]))
            {
                result = constants[5];
                "".length();
                if ((0x73 ^ 0x77) < " ".length())
                {
                    return ((0x1f ^ 0x12) & ~(5 ^ 8) & 1) != 0;
                }
            }
            else
            {
                result = constants[0];
            }
            return (result & 1) != 0;
        }) ? 1 : 0))
        {
            // A full inventory is handed to the plugin to free space. The source object is then
            // used on a later step.
            if (isNonZero(Inventory.isFull() ? 1 : 0))
            {
                plugin.makeInventorySpace();

                return constants[5] != 0;
            }

            // The source object's name contains strings[27] and it has action strings[28]. It is
            // the nearest one anywhere, not only inside the room.
            TileObject source = TileObjects.getNearest(object ->
            {
                int result;
                if (isNonZero(object.getName().contains(strings[constants[27]]) ? 1 : 0))
                {
                    if (isNonZero(object.hasAction(strings[constants[28]]) ? 1 : 0))
                    {
                        result = constants[5];
                        "".length();
                        if (-(0x32 ^ 0x3d ^ (0x20 ^ 0x2b)) > 0)
                        {
                            return ((0x43 ^ 0x4e ^ (0x20 ^ 0x11))
                                    & (90 + 151 - 187 + 113 ^ 113 + 91 - 185 + 136 ^ -" ".length()) & 1) != 0;
                        }
                        return (result & 1) != 0;
                    }
                }
                result = constants[0];
                return (result & 1) != 0;
            });

            if (isNull(source))
            {
                return constants[0] != 0;
            }

            source.interact(strings[constants[0]]);

            return constants[5] != 0;
        }

        if (isNotNull(actionNpc))
        {
            // Entered when the player targets something named strings[5], or when at most 2 ticks
            // (constants[6]) have passed since plugin.getLastTick. For example, tick 105 with a
            // last tick of 103 gives a gap of 2, which enters even without a target.
            if (isNotNull(local.getInteracting())
                    && !isZero(local.getInteracting().getName().equals(strings[constants[5]]) ? 1 : 0)
                    || !isGreater(tickCount - plugin.getLastTick(), constants[6]))
            {
                // Inside, a gap over 2 ticks still ends the step, so the attack below only happens
                // shortly after the last tick.
                if (isGreater(tickCount - plugin.getLastTick(), constants[6]))
                {
                    return constants[0] != 0;
                }

                if (isNull(smallMuttadile))
                {
                    return constants[0] != 0;
                }

                // No new click while the player already targets something named strings[7].
                if (isNotNull(local.getInteracting()) && isNonZero(local.getInteracting().getName()
                        .equals(strings[constants[7]]) ? 1 : 0))
                {
                    return constants[0] != 0;
                }

                // getHealthRatio gives -1 when no health bar is shown. Only a visible ratio below
                // constants[8] holds the attack back.
                if (isNotEqual(smallMuttadile.getHealthRatio(), constants[4])
                        && isLess(smallMuttadile.getHealthRatio(), constants[8]))
                {
                    return constants[0] != 0;
                }

                // The small muttadile is attacked only from melee reach. Outside it this step
                // starts nothing.
                if (isNonZero(smallMuttadile.getWorldArea().isInMeleeDistance(local.getWorldLocation()) ? 1 : 0))
                {
                    smallMuttadile.interact(strings[constants[9]]);

                    return constants[5] != 0;
                }

                return constants[0] != 0;
            }

            // Reached when the tick window has passed and the target is not named strings[5]. The
            // action NPC is then used with strings[6].
            actionNpc.interact(strings[constants[6]]);

            return constants[5] != 0;
        }

        if (isNotNull(smallMuttadile))
        {
            // Without an action NPC, the small muttadile comes first, unless the player already
            // targets something named strings[10].
            if (isNotNull(local.getInteracting())
                    && isNonZero(local.getInteracting().getName().equals(strings[constants[10]]) ? 1 : 0))
            {
                return constants[0] != 0;
            }

            smallMuttadile.interact(strings[constants[11]]);

            return constants[5] != 0;
        }

        // Only the submerged id was found, so nothing is started.
        if (isNull(largeMuttadile))
        {
            return constants[0] != 0;
        }

        // Too close: step to the farthest walkable tile near the large muttadile.
        if (isLessOrEqual(largeMuttadile.getWorldArea().distanceTo(local.getWorldLocation()), constants[7]))
        {
            // Candidates are tiles of getSearchArea that are walkable and fewer than constants[11]
            // tiles from the large muttadile. max keeps the farthest from it; on ties it keeps the
            // one nearest the player, because the hypotenuse distance is negated.
            WorldPoint destination = getSearchArea(largeMuttadile).toWorldPointList().stream()
                    .filter(point ->
                    {
                        int result;
                        if (isNonZero(Reachable.isWalkable(point) ? 1 : 0)
                                && isLess(largeMuttadile.getWorldArea().distanceTo(point), constants[11]))
                        {
                            result = constants[5];
                            "".length();
                            if (null != null)
                            {
                                return ((0x46 ^ 0x5e) & ~(4 ^ 0x1c) & 1) != 0;
                            }
                        }
                        else
                        {
                            result = constants[0];
                        }
                        return (result & 1) != 0;
                    })
                    .max(Comparator.comparingInt(point -> largeMuttadile.getWorldArea().distanceTo((WorldPoint) point))
                            .thenComparingDouble(point -> -1.0F * ((WorldPoint) point).distanceToHypotenuse(local.getWorldLocation())))
                    .orElse(null);

            // If no tile qualifies, the step falls through to the attack below.
            if (isNotNull(destination))
            {
                System.out.println("" + local.getWorldLocation() + largeMuttadile.getWorldLocation());

                Movement.setDestination(destination);

                return constants[5] != 0;
            }
        }

        // No new click while the player already targets something named strings[12].
        if (isNotNull(local.getInteracting())
                && isNonZero(local.getInteracting().getName().equals(strings[constants[12]]) ? 1 : 0))
        {
            return constants[0] != 0;
        }

        largeMuttadile.interact(strings[constants[13]]);

        return constants[5] != 0;
    }

    @Override
    public List<Prayer> getPrayers()
    {
        List<Prayer> prayers = new ArrayList<>();

        Player local = Players.getLocal();

        NPC smallMuttadile = NPCs.getNearest(constants[2]);
        NPC largeMuttadile = NPCs.getNearest(constants[3]);
        NPC submergedMuttadile = NPCs.getNearest(constants[1]);

        if (isNull(largeMuttadile) && isNull(submergedMuttadile) && isNull(smallMuttadile))
        {
            // Returns null, not an empty list, when no muttadile of any of the three ids is found.
            return null;
        }

        // Protection from missiles is the default. Melee protection is chosen only when the small
        // muttadile has the player in melee reach.
        Prayer prayer = Prayer.PROTECT_FROM_MISSILES;

        if (isNotNull(smallMuttadile) && isNonZero(smallMuttadile.getWorldArea().isInMeleeDistance(local.getWorldLocation()) ? 1 : 0))
        {
            prayer = Prayer.PROTECT_FROM_MELEE;
        }

        prayers.add(prayer);
        // The offensive prayers always follow the single protection prayer.
        prayers.addAll(Prayers.getOffensive());

        return prayers;
    }

    // Area around the NPC, extended by a fixed margin on every side.
    private WorldArea getSearchArea(NPC monster)
    {
        if (isNull(monster))
        {
            return null;
        }

        // margin comes from constants[10], and the side length below doubles it through
        // constants[6].
        int margin = constants[10];

        // The area starts margin tiles west and south of the NPC's location and spans twice the
        // margin plus the NPC's width on both axes; the width is used for the height too. With a
        // margin of 4 and a width of 3, the area is 11 by 11.
        return new WorldArea(monster.getWorldLocation().dx(-margin).dy(-margin), constants[6] * margin + monster.getWorldArea().getWidth(),
                constants[6] * margin + monster.getWorldArea().getWidth());
    }

    @Override
    public boolean shouldAct()
    {
        // All three fields are overwritten on every check, which doTask and its helpers rely on
        // for the current and next room.
        room = plugin.getCurrentRoom();
        roomIndex = plugin.getRoomIndex();
        nextRoom = plugin.getNextRoom();

        int result;
        // The answer is true only when the room's type is the MUTTADILES value itself.
        if (isSame(room.roomType, RoomType.MUTTADILES))
        {
            result = constants[5];
            "".length();
            if ((0x45 ^ 0x1f ^ (0xf7 ^ 0xa8)) == 0)
            {
                return ("  ".length() & ("  ".length() ^ -" ".length()) & 1) != 0;
            }
        }
        else
        {
            result = constants[0];
        }
        return (result & 1) != 0;
    }

    private static void initStrings()
    {
        // The table size is constants[34]. Each slot's index comes from constants, and each slot
        // uses its own choice of the three decoders.
        strings = new String[constants[34]];

        strings[constants[0]] = decryptXor("", "");
        strings[constants[5]] = decryptDes("", "");
        strings[constants[6]] = decryptCipher("", "");
        strings[constants[7]] = decryptDes("", "");
        strings[constants[9]] = decryptDes("", "");
        strings[constants[10]] = decryptXor("", "");
        strings[constants[11]] = decryptCipher("", "");
        strings[constants[12]] = decryptXor("", "");
        strings[constants[13]] = decryptDes("", "");
        strings[constants[14]] = decryptCipher("", "");
        strings[constants[15]] = decryptCipher("", "");
        strings[constants[16]] = decryptDes("", "");
        strings[constants[17]] = decryptCipher("", "");
        strings[constants[18]] = decryptDes("", "");
        strings[constants[19]] = decryptCipher("", "");
        strings[constants[20]] = decryptXor("", "");
        strings[constants[21]] = decryptXor("", "");
        strings[constants[22]] = decryptDes("", "");
        strings[constants[23]] = decryptCipher("", "");
        strings[constants[24]] = decryptXor("", "");
        strings[constants[25]] = decryptCipher("", "");
        strings[constants[26]] = decryptXor("", "");
        strings[constants[27]] = decryptCipher("", "");
        strings[constants[28]] = decryptDes("", "");
        strings[constants[29]] = decryptXor("", "");
        strings[constants[30]] = decryptDes("", "");
        strings[constants[32]] = decryptDes("", "");
        strings[constants[33]] = decryptCipher("", "");
    }

    // Decodes an obfuscated string constant by XOR with a repeating key.
    private static String decryptXor(String encoded, String key)
    {
        // The input is Base64-decoded to UTF-8 characters before the XOR.
        encoded = new String(Base64.getDecoder()
                .decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = constants[0];
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        int index = constants[0];
        while (isLess(index, length))
        {
            char character = chars[index];
            // Key characters repeat: with a two-character key, positions 0, 1 and 2 use key
            // characters 0, 1 and 0.
            builder.append((char) (character ^ keyChars[keyIndex % keyChars.length]));
            "".length();
            keyIndex++;
            index++;
            "".length();
            if (" ".length() < 0)
            {
                return null;
            }
        }
        return String.valueOf(builder);
    }

    // Decodes an obfuscated string constant with DES and a digest-derived key.
    private static String decryptDes(String encoded, String key)
    {
        try
        {
            // Arrays.copyOf cuts or pads the digest to constants[13] bytes to form the DES key.
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), constants[13]),
                    "DES");

            Cipher cipher = Cipher.getInstance("DES");

            // Mode constants[6] is 2, the same decrypt mode used in decryptCipher.
            cipher.init(constants[6], keySpec);

            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            // As in decryptCipher, any failure is printed and the slot gets null.
            e.printStackTrace();
            return null;
        }
    }
}
