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
import net.runelite.api.Prayer;
import net.runelite.api.Projectile;
import net.runelite.api.Skill;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Projectiles;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(name = "Ice Demon", priority = 10000, blocking = true)
public class IceDemonTask extends ChambersTask
{
    private final int lowerBound = ~0x900 & 0x7d2e;

    private final int upperBound = ~0x240 & 0x1ff3;

    private final int projectileId = ~0x2a00 & 0x2f2c;

    private RoomMarker currentRoom;

    private RoomMarker nextRoom;

    private int roomIndex = -" ".length();

    @Inject
    protected IceDemonTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client)
    {
        super(plugin, config, client);
    }

    @Override
    public boolean shouldAct()
    {
        this.currentRoom = plugin.getCurrentRoom();
        this.roomIndex = plugin.getRoomIndex();
        this.nextRoom = plugin.getNextRoom();

        return IceDemonTask.isSame(this.currentRoom.roomType, RoomType.ICE_DEMON);
    }

    @Override
    public EquipmentSetup getGearSetup()
    {
        return EquipmentLoadouts.getSetup(EquipmentLoadouts.getLoadout(RoomType.ICE_DEMON));
    }

    @Override
    public boolean doTask()
    {
        final NPC boss = NPCs.getNearest(s -> s.getName().contains(IceDemonTask.decodedStrings[26]));
        final NPC minion = NPCs.getNearest(s -> s.getName().contains(IceDemonTask.decodedStrings[25]));

        // Remaining supplies still needed, reduced by the Woodcutting level
        final int count = (0x4b ^ 0x7d) - plugin.getGatheredCount() + (100 - Skills.getLevel(Skill.WOODCUTTING)) / (0x8a ^ 0x8f);
        if (IceDemonTask.isPositive(count) && IceDemonTask.isNonZero(this.fetchSupplies() ? 1 : 0))
        {
            return " ".length() != 0;
        }

        if (IceDemonTask.isNull(boss) && IceDemonTask.isNull(minion))
        {
            return this.moveToSpot();
        }

        if (IceDemonTask.isNotNull(minion) && IceDemonTask.isNonZero(minion.isDead() ? 1 : 0))
        {
            System.out.println(IceDemonTask.decodedStrings[(0x1a ^ 0x38) & ~(0x62 ^ 0x40)]);
            plugin.setDelay(100);
        }

        if (IceDemonTask.isNull(boss))
        {
            final Projectile incoming = Projectiles.getNearest(proj -> {
                if ((IceDemonTask.isEqual(proj.getId(), this.projectileId))
                        && (IceDemonTask.isNonZero(localPlayer.getWorldLocation().createWorldArea(1)
                                .toWorldPointList().contains(WorldPoint.fromLocal(this.client, proj.getTarget())) ? 1 : 0)))
                {
                    return " ".length() != 0;
                }
                return "".length() != 0;
            });

            if (IceDemonTask.isNull(incoming))
            {
                if ((IceDemonTask.isNotNull(localPlayer.getInteracting()))
                        && (IceDemonTask.isNonZero(localPlayer.getInteracting().getName()
                                .contains(IceDemonTask.decodedStrings[1]) ? 1 : 0)))
                {
                    return "".length() != 0;
                }

                minion.interact(IceDemonTask.decodedStrings[2]);
                return " ".length() != 0;
            }
            else
            {
                System.out.println(WorldPoint.fromLocal(this.client, incoming.getTarget()));
                System.out.println(localPlayer.getWorldLocation());
                Movement.setDestination(this.findSafeSpot());
                return " ".length() != 0;
            }
        }

        if (IceDemonTask.isPositive(count))
        {
            final int itemCount = Inventory.getCount(" ".length() != 0, 20799);
            if (!IceDemonTask.isLess(itemCount, count) || IceDemonTask.isAtLeast(itemCount, 26))
            {
                final TileObject ivy = TileObjects.getNearest(obj -> {
                    if ((IceDemonTask.isNonZero(
                            obj.getName().contains(IceDemonTask.decodedStrings[23]) ? 1 : 0))
                            && (IceDemonTask.isNonZero(
                                    obj.hasAction(IceDemonTask.decodedStrings[24]) ? 1 : 0)))
                    {
                        return " ".length() != 0;
                    }
                    return "".length() != 0;
                });

                if (IceDemonTask.isNull(ivy))
                {
                    return "".length() != 0;
                }

                if ((IceDemonTask.isZero(localPlayer.isMoving() ? 1 : 0)) && (!IceDemonTask.isNonZero(localPlayer.isAnimating() ? 1 : 0)))
                {
                    ivy.interact(IceDemonTask.decodedStrings[3]);
                    return " ".length() != 0;
                }
                return "".length() != 0;
            }
            else
            {
                if ((IceDemonTask.isNonZero(Inventory.isFull() ? 1 : 0)) && (IceDemonTask.isZero(
                        Inventory.contains(20799) ? 1 : 0)))
                {
                    plugin.makeInventorySpace();
                    return " ".length() != 0;
                }

                final TileObject statue = TileObjects.getNearest(obj -> {
                    if ((IceDemonTask.isNonZero(
                            obj.getName().contains(IceDemonTask.decodedStrings[21]) ? 1 : 0))
                            && (IceDemonTask.isNonZero(
                                    obj.hasAction(IceDemonTask.decodedStrings[22]) ? 1 : 0)))
                    {
                        return " ".length() != 0;
                    }
                    return "".length() != 0;
                });

                if (IceDemonTask.isNull(statue))
                {
                    return "".length() != 0;
                }

                if ((IceDemonTask.isZero(localPlayer.isMoving() ? 1 : 0))
                        && (!IceDemonTask.isNonZero(localPlayer.isAnimating() ? 1 : 0)))
                {
                    statue.interact(IceDemonTask.decodedStrings[4]);
                    return " ".length() != 0;
                }
                return "".length() != 0;
            }
        }
        return " ".length() != 0;
    }

    @Override
    public List<Prayer> getPrayers()
    {
        final List<Prayer> list = new ArrayList<>();
        final NPC agent = NPCs.getNearest(n -> n.getName().contains(IceDemonTask.decodedStrings[20]));
        final NPC attacker = NPCs.getNearest(n -> n.getName().contains(IceDemonTask.decodedStrings[19]));

        if ((IceDemonTask.isNull(agent)) && (IceDemonTask.isNotNull(attacker)))
        {
            list.addAll(Prayers.getOffensive());
            list.add(Prayer.PROTECT_FROM_MISSILES);
            return list;
        }

        return null;
    }

    private WorldPoint findSafeSpot()
    {
        System.out.println(IceDemonTask.decodedStrings[6]);
        final NPC boss = NPCs.getNearest(IceDemonTask.decodedStrings[7]);
        final List<WorldPoint> innerTiles = new WorldArea(boss.getWorldLocation().dx(-2).dy(-2),
                6, 6).toWorldPointList();
        final List<WorldPoint> outerTiles = new WorldArea(boss.getWorldLocation().dx(-4).dy(-4),
                10, 10).toWorldPointList();
        // Keep only the ring of tiles outside the inner area
        outerTiles.removeIf(tile -> innerTiles.contains(tile));

        final WorldPoint spot = outerTiles.stream().filter(point -> {
            return IceDemonTask.isNonZero(Reachable.isWalkable(point) ? 1 : 0) && IceDemonTask.isNotNull(Projectiles.getNearest(filter -> {
                if (IceDemonTask.isEqual(filter.getId(), this.projectileId)
                        && (IceDemonTask.isZero(point.createWorldArea(" ".length())
                                .contains(WorldPoint.fromLocal(this.client, filter.getTarget())) ? 1 : 0)))
                {
                    return " ".length() != 0;
                }
                return "".length() != 0;
            }));
        }).min(Comparator.comparingInt(a -> a.distanceTo(localPlayer))).orElse(null);
        System.out.println("" + spot + "" + localPlayer.getWorldLocation());

        return spot;
    }

    private boolean moveToSpot()
    {
        if (IceDemonTask.isNonZero(Reachable.isWalkable(this.currentRoom.end) ? 1 : 0))
        {
            if ((IceDemonTask.isNotNull(Movement.getDestination()))
                    && (IceDemonTask.isNonZero(Movement.getDestination().equals(this.nextRoom.forward) ? 1 : 0)))
            {
                return "".length() != 0;
            }

            Movement.setDestination(this.nextRoom.forward);
            return " ".length() != 0;
        }
        final TileObject o = this.findTarget();
        if (IceDemonTask.isNull(o))
        {
            Movement.setDestination(this.currentRoom.origin
                    .dx(14).dy(14));
            return " ".length() != 0;
        }
        else
        {
            if ((IceDemonTask.isZero(localPlayer.isMoving() ? 1 : 0)) && (!IceDemonTask.isNonZero(localPlayer.isAnimating() ? 1 : 0)))
            {
                o.interact(IceDemonTask.decodedStrings[5]);
                return " ".length() != 0;
            }
            return "".length() != 0;
        }
    }

    private boolean fetchSupplies()
    {
        if (IceDemonTask.isZero(Inventory.contains(filter -> {
            if ((IceDemonTask.isNonZero(filter.getName().contains(IceDemonTask.decodedStrings[15]) ? 1 : 0))
                    && (IceDemonTask.isZero(
                            filter.getName().contains(IceDemonTask.decodedStrings[16]) ? 1 : 0))
                    && (IceDemonTask.notEqual(filter.getId(), 28810)))
            {
                return " ".length() != 0;
            }
            return "".length() != 0;
        }) ? 1 : 0))
        {
            if (IceDemonTask.isNonZero(Inventory.isFull() ? 1 : 0))
            {
                plugin.makeInventorySpace();
                return " ".length() != 0;
            }

            final TileObject trunk = TileObjects.getNearest(obj -> {
                if ((IceDemonTask.isNonZero(
                        obj.getName().contains(IceDemonTask.decodedStrings[13]) ? 1 : 0))
                        && (IceDemonTask.isNonZero(
                                obj.hasAction(IceDemonTask.decodedStrings[14]) ? 1 : 0)))
                {
                    return " ".length() != 0;
                }
                return "".length() != 0;
            });

            if (IceDemonTask.isNull(trunk))
            {
                return "".length() != 0;
            }

            trunk.interact(IceDemonTask.decodedStrings[8]);
            return " ".length() != 0;
        }

        if (IceDemonTask.isZero(Inventory.contains(IceDemonTask.decodedStrings[9])
                ? 1 : 0))
        {
            if (IceDemonTask.isNonZero(Inventory.isFull() ? 1 : 0))
            {
                plugin.makeInventorySpace();
                return " ".length() != 0;
            }

            final TileObject rugPile = TileObjects.getNearest(obj -> {
                if ((IceDemonTask.isNonZero(
                        obj.getName().contains(IceDemonTask.decodedStrings[11]) ? 1 : 0))
                        && (IceDemonTask.isNonZero(
                                obj.hasAction(IceDemonTask.decodedStrings[12]) ? 1 : 0)))
                {
                    return " ".length() != 0;
                }
                return "".length() != 0;
            });

            if (IceDemonTask.isNull(rugPile))
            {
                return "".length() != 0;
            }

            rugPile.interact(IceDemonTask.decodedStrings[10]);
            return " ".length() != 0;
        }

        return "".length() != 0;
    }

    private TileObject findTarget()
    {
        return TileObjects.getNearest(obj -> {
            if ((IceDemonTask.isNonZero(obj.getName().equals(IceDemonTask.decodedStrings[17]) ? 1 : 0))
                    && (IceDemonTask.isNonZero(
                            obj.hasAction(IceDemonTask.decodedStrings[18]) ? 1 : 0))
                    && (IceDemonTask.isNonZero(this.currentRoom.containsLocatable(obj) ? 1 : 0)))
            {
                return " ".length() != 0;
            }
            return "".length() != 0;
        });
    }

    private static void initStrings()
    {
        IceDemonTask.decodedStrings = new String[27];
        IceDemonTask.decodedStrings[0] = xorDecode("",
                "");
        IceDemonTask.decodedStrings[1] = xorDecode("", "");
        IceDemonTask.decodedStrings[2] = desDecode("", "");
        IceDemonTask.decodedStrings[3] = xorDecode("", "");
        IceDemonTask.decodedStrings[4] = xorDecode("", "");
        IceDemonTask.decodedStrings[5] = desDecode("", "");
        IceDemonTask.decodedStrings[6] = digestKeyDecode("", "");
        IceDemonTask.decodedStrings[7] = digestKeyDecode("", "");
        IceDemonTask.decodedStrings[8] = desDecode("", "");
        IceDemonTask.decodedStrings[9] = digestKeyDecode("", "");
        IceDemonTask.decodedStrings[10] = digestKeyDecode("", "");
        IceDemonTask.decodedStrings[11] = desDecode("", "");
        IceDemonTask.decodedStrings[12] = xorDecode("", "");
        IceDemonTask.decodedStrings[13] = xorDecode("", "");
        IceDemonTask.decodedStrings[14] = xorDecode("", "");
        IceDemonTask.decodedStrings[15] = desDecode("", "");
        IceDemonTask.decodedStrings[16] = xorDecode("", "");
        IceDemonTask.decodedStrings[17] = xorDecode("", "");
        IceDemonTask.decodedStrings[18] = xorDecode("", "");
        IceDemonTask.decodedStrings[19] = xorDecode("", "");
        IceDemonTask.decodedStrings[20] = digestKeyDecode("", "");
        IceDemonTask.decodedStrings[21] = digestKeyDecode("", "");
        IceDemonTask.decodedStrings[22] = xorDecode("", "");
        IceDemonTask.decodedStrings[23] = digestKeyDecode("", "");
        IceDemonTask.decodedStrings[24] = digestKeyDecode("", "");
        IceDemonTask.decodedStrings[25] = digestKeyDecode("", "");
        IceDemonTask.decodedStrings[26] = xorDecode("", "");
    }

    // Base64-decodes the text and XORs it with the repeating key
    private static String xorDecode(String encryptedText, String paddedKey)
    {
        encryptedText = new String(Base64.getDecoder().decode(encryptedText.getBytes(StandardCharsets.UTF_8)),
                StandardCharsets.UTF_8);
        final StringBuilder decryptedString = new StringBuilder();
        final char[] secretKey = paddedKey.toCharArray();
        int secretKeyIndex = "".length();
        final char[] array;
        final int length = (array = encryptedText.toCharArray()).length;
        int i = "".length();
        while (IceDemonTask.isLess(i, length))
        {
            final char encryptedChar = array[i];
            decryptedString.append(
                    (char) (encryptedChar ^ secretKey[secretKeyIndex % secretKey.length]));
            ++secretKeyIndex;
            ++i;
        }
        return String.valueOf(decryptedString);
    }

    // DES decryption keyed with the first 8 bytes of the key's digest
    private static String desDecode(String encryptedText, String paddedKey)
    {
        try
        {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(
                    Arrays.copyOf(MessageDigest.getInstance("").digest(paddedKey.getBytes(StandardCharsets.UTF_8)),
                            8),
                    "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encryptedText.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    // Decryption keyed with the full digest of the key
    private static String digestKeyDecode(String encryptedText, String paddedKey)
    {
        try
        {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(
                    MessageDigest.getInstance("").digest(paddedKey.getBytes(StandardCharsets.UTF_8)),
                    "");
            final Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encryptedText.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    private static boolean isLess(int paramInt1, int paramInt2)
    {
        return paramInt1 < paramInt2;
    }

    private static boolean isAtLeast(int paramInt1, int paramInt2)
    {
        return paramInt1 >= paramInt2;
    }

    private static boolean isNotNull(Object paramObject)
    {
        return paramObject != null;
    }

    private static boolean isNull(Object paramObject)
    {
        return paramObject == null;
    }

    private static boolean isPositive(int paramInt)
    {
        return paramInt > 0;
    }

    private static boolean isNonZero(int paramInt)
    {
        return paramInt != 0;
    }

    private static boolean notEqual(int paramInt1, int paramInt2)
    {
        return paramInt1 != paramInt2;
    }

    private static boolean isEqual(int paramInt1, int paramInt2)
    {
        return paramInt1 == paramInt2;
    }

    private static boolean isSame(Object paramObject1, Object paramObject2)
    {
        return paramObject1 == paramObject2;
    }

    private static boolean isZero(int paramInt)
    {
        return paramInt == 0;
    }

    static
    {
        initStrings();
    }

    private static String[] decodedStrings;
}
