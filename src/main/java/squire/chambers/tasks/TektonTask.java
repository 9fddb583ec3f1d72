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
import java.util.Objects;
import java.util.Optional;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.Projectile;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Projectiles;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(name = "Tekton", priority = 10000, blocking = true, register = true)
public class TektonTask extends ChambersTask
{
    public final int specialAnimation;
    public final int keepAwayPose;
    private final int projectileId;
    private RoomMarker nextRoom;
    private RoomMarker room;
    private int attackTicks;
    private int lastAnimation;
    private int roomIndex = -1;
    int flinchCount;
    int nearbyTicks;
    int unusedCounter = 0;

    public int specialTicks = 0;

    private static String[] strings;

    // the encoded strings are decoded once when the class is loaded
    static
    {
        loadStrings();
    }

    @Inject
    protected TektonTask(SquireChambersPlugin plugin, SquireChambersConfig config,
                         Client client)
    {
        super(plugin, config, client);
        this.projectileId = 660;
        this.flinchCount = 0;
        this.nearbyTicks = 0;
        this.keepAwayPose = 7473;
        this.specialAnimation = 7488;
        this.specialTicks = 0;
        this.lastAnimation = -1;
        this.attackTicks = 0;
    }

    private static void loadStrings()
    {
        strings = new String[19];
        strings[0] = decodeXor("", "");
        strings[1] = decryptWithDigestKey("", "");
        strings[2] = decryptWithDigestKey("", "");
        strings[3] = decryptDes("", "");
        strings[4] = decryptDes("", "");
        strings[5] = decryptWithDigestKey("", "");
        strings[6] = decryptWithDigestKey("", "");
        strings[7] = decryptDes("", "");
        strings[8] = decryptWithDigestKey("", "");
        strings[9] = decryptWithDigestKey("", "");
        strings[10] = decryptDes("", "");
        strings[11] = decryptWithDigestKey("", "");
        strings[12] = decryptDes("", "");
        strings[13] = decryptDes("", "");
        strings[14] = decryptDes("", "");
        strings[15] = decryptDes("", "");
        strings[16] = decryptDes("", "");
        strings[17] = decryptWithDigestKey("", "");
        strings[18] = decodeXor("", "");
    }

    private static String decodeXor(String text, String key)
    {
        text = new String(Base64.getDecoder().decode(text.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char c : text.toCharArray())
        {
            builder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(builder);
    }

    private static String decryptWithDigestKey(String text, String key)
    {
        try
        {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(text.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptDes(String text, String key)
    {
        try
        {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(text.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public List<Prayer> getPrayers()
    {
        if (Objects.isNull(NPCs.getNearest(npc -> npc.getName().contains(strings[14])))) {
            return null;
        }
        List<Prayer> prayers = new ArrayList<>();
        List<Prayer> offensivePrayers = Prayers.getOffensive();

        prayers.add(Prayer.PROTECT_FROM_MELEE);
        prayers.addAll(offensivePrayers);

        return prayers;
    }

    @Override
    public EquipmentSetup getGearSetup()
    {
        if (Combat.getSpecEnergy() >= 50 && Objects.nonNull(EquipmentLoadouts.getSpecSetupId()))
        {
            return EquipmentLoadouts.getSetup(EquipmentLoadouts.getSpecSetupId());
        }
        return EquipmentLoadouts.getSetup(EquipmentLoadouts.getLoadout(RoomType.TEKTON));
    }

    private boolean enableSpecialAttack()
    {
        if (Combat.getSpecEnergy() < 50) {
            return false;
        }

        Item specWeapon = EquipmentLoadouts.getSpecWeapon();
        if (Objects.isNull(specWeapon)) {
            return false;
        }

        int equippedWeaponId = Equipment.fromSlot(EquipmentInventorySlot.WEAPON).getId();

        boolean correctWeaponEquipped = specWeapon.getId() == equippedWeaponId;

        if (!correctWeaponEquipped) {
            return false;
        }

        Combat.toggleSpec();
        return true;
    }

    @Override
    public boolean shouldAct()
    {
        room = plugin.getCurrentRoom();
        roomIndex = plugin.getRoomIndex();
        nextRoom = plugin.getNextRoom();

        return room.roomType == RoomType.TEKTON;
    }

    public void ensureThirdAttackStyle()
    {
        if (getGearSetup().isFullyEquipped() && Combat.getAttackStyle() != Combat.AttackStyle.THIRD)
        {
            if (Equipment.contains(22978, 11889))
            {
                Combat.setAttackStyle(Combat.AttackStyle.THIRD);
            }
        }
    }

    private boolean approachTekton()
    {
        if (Reachable.isWalkable(room.end)) {
            Movement.setDestination(nextRoom.forward);
            return true;
        }

        TileObject roomObject = findTektonObject();
        if (Objects.isNull(roomObject)) {
            return false;
        }

        if (!localPlayer.isMoving() && !localPlayer.isAnimating()) {
            roomObject.interact(strings[8]);
            return true;
        }

        return false;
    }

    private WorldPoint findSafeTile()
    {
        WorldPoint start = ChamberPoint.TEKTON_START.toWorldPoint(room);
        WorldArea myTiles = localPlayer.getWorldLocation().createWorldArea(2);

        List<Projectile> projectiles = Projectiles.getAll(660);

        List<WorldPoint> targetedTiles = new ArrayList<>();
        for (Projectile p : projectiles) {
            WorldArea projectileTile = WorldPoint.fromLocal(client, p.getTarget()).createWorldArea(1);
            targetedTiles.addAll(projectileTile.toWorldPointList());
        }

        List<WorldPoint> candidateTiles = myTiles.toWorldPointList();
        Optional<WorldPoint> safeTile = candidateTiles.stream().filter(worldPoint -> {
            if(Reachable.isWalkable(worldPoint) &&
                    !targetedTiles.contains(worldPoint)) {
                return true;
            }
            return false;
        }).min(
                Comparator.comparingInt((WorldPoint worldPoint) -> worldPoint.distanceTo(localPlayer)).
                        thenComparingDouble(worldPoint -> worldPoint.distanceTo2DHypotenuse(start))
        );

        return safeTile.orElse(null);
    }

    private TileObject findTektonObject()
    {
        return TileObjects.getNearest(o ->
                ((o.getName().equals(strings[12])) &&
                        (o.hasAction(strings[13])) &&
                        (room.containsLocatable(o))));
    }

    @Override
    public boolean doTask()
    {
        if (pickUpSupplies()) {
            return true;
        }

        WorldPoint start = ChamberPoint.TEKTON_START.toWorldPoint(room);

        TileObject box = TileObjects.getNearest(o ->
                ((o.getName().contains(strings[17])) &&
                        (o.hasAction(strings[18]))));

        if (!Reachable.isWalkable(start)) {

            if (Objects.isNull(box)) {
                return approachTekton();
            }
            else
            {
                box.interact(strings[0]);
                return true;
            }
        }
        else // we can walk to the start tile
        {
           NPC tekton = NPCs.getNearest(npc -> npc.getName().contains(strings[16]));

           if (Objects.isNull(tekton)) {
               return approachTekton();
           }

           // move to attack style 3

            ensureThirdAttackStyle();

           // if tekton is doing his special animation, step the player away from him

           if (tekton.getAnimation() == 7488 || tekton.getAnimation() == 7478) {

                specialTicks += 1;
                System.out.println(specialTicks);

               if (specialTicks <= 1) {
                    tekton.interact(strings[1]);
                   return true;
               }

               if (!config.flinchTekton()) {
                   WorldPoint position = getSideTile();
                   if (Objects.isNull(position)) {
                       return false;
                   }
                   Movement.setDestination(position);
                   return true;
               }

               if (specialTicks <= 2 && config.flinchTekton()) {
                   WorldPoint position = localPlayer.getWorldArea().getMeleeTiles(client)
                           .stream()
                           .filter(Reachable::isWalkable)
                           .max(Comparator.comparingInt(meleePos -> tekton.getWorldArea().distanceTo(meleePos)))
                           .orElse(null);

                   Movement.setDestination(position);
                   return true;
               }
               return false;
           }

           // reset the special ticks once Tekton stops his special

            specialTicks = 0;

           if (tekton.isMoving() && tekton.getWorldArea().distanceTo(localPlayer) > 2) {
               WorldPoint waitPosition = ChamberPoint.TEKTON_START.toWorldPoint(room);
               Projectile nearestProjectile = Projectiles.getNearest(projectile -> {
                   if (projectile.getId() == 660 &&
                   WorldPoint.fromLocal(client, projectile.getTarget()).distanceTo(waitPosition) <= 1) {
                       return true;
                   }
                   return false;
               });

               if (Objects.nonNull(nearestProjectile)) {
                    return false;
               }

               Movement.setDestination(waitPosition);
               return true;
           }

           if (tekton.getPoseAnimation() == 7473) {

               if (Objects.nonNull(box)) {
                   WorldPoint position = findSafeTile();
                   Movement.setDestination(position);
                   return true;
               }

               WorldArea area = start.createWorldArea(5);

               // choose the tile
               WorldPoint position = area.toWorldPointList()
                       .stream()
                       .filter(worldPoint ->
                       {
                            if (Reachable.isWalkable(worldPoint) &&
                            tekton.getWorldArea().distanceTo(worldPoint) == 4) {
                                return true;
                            }
                            return false;
                       }).min(Comparator.comparingDouble(worldPoint -> worldPoint.distanceTo2DHypotenuse(start)))
                       .orElse(null);

               if (Objects.isNull(position)) {
                    return false;
               }

               Movement.setDestination(position);
               return true;
           }

            enableSpecialAttack();

            if(tekton.isMoving()) {
                if(Objects.nonNull(localPlayer.getInteracting())
                && localPlayer.getInteracting().equals(tekton)) {
                    return false;
                }

                tekton.interact(strings[2]);
                return true;
            }

            if (!config.flinchTekton()) {

                WorldPoint tile = getFlinchTile();
                if (Objects.isNull(tile)) {
                    return false;
                }

                if (getCornerTiles().contains(localPlayer.getWorldLocation())) {

                    nearbyTicks = 0;
                    flinchCount += 1;

                    if (flinchCount == 1) {
                        tekton.interact(strings[3]);
                        return true;
                    }

                    Movement.setDestination(tile);
                    return true;
                }

                flinchCount = 0;

                WorldPoint position = getSideTile();

                if (localPlayer.isMoving()) {
                    return false;
                }

                if (localPlayer.isMoving()) {
                    return false;
                }

                Movement.setDestination(position);
                return true;
            }

            int animationId = tekton.getAnimation();

            if (tekton.getWorldArea().getMeleeTiles(client).contains(localPlayer.getWorldLocation())) {
                System.out.println(strings[4]);

                attackTicks = 0;

                WorldPoint position = localPlayer.getWorldArea().getMeleeTiles(client)
                        .stream()
                        .filter(Reachable::isWalkable)
                        .max(Comparator.comparingInt(meleePos -> tekton.getWorldArea().distanceTo(meleePos)))
                        .orElse(null);

                Movement.setDestination(position);

                System.out.println(strings[5]);
                return true;
            }

            System.out.println("" + lastAnimation + "" + animationId + "" + tekton.getAnimationFrame());

            if (tekton.getAnimation() != -1 && tekton.getAnimationFrame() >= 9) {
                if (attackTicks > 0) {
                    lastAnimation = tekton.getAnimation();
                    tekton.interact(strings[6]);
                }
            }

            attackTicks += 1;
        }

            return true;
    }

    private WorldPoint getSideTile()
    {
        NPC tekton = NPCs.getNearest(npc -> npc.getName().contains(strings[9]));
        if (Objects.isNull(tekton)) {
            return null;
        }

        WorldPoint worldLocation = tekton.getWorldLocation();

        return switch (quantizeOrientation(tekton.getOrientation())) {
            case 0 -> worldLocation.dx(3).dy(-1);
            case 0x200 -> worldLocation.dx(-1).dy(0);
            case 0x400 -> worldLocation.dx(0).dy(4);
            case 0x600 -> worldLocation.dx(4).dy(3);
            default -> null;
        };
    }

    private WorldPoint getFlinchTile()
    {
        NPC tekton = NPCs.getNearest(npc -> npc.getName().contains(strings[10]));
        if (Objects.isNull(tekton)) {
            return null;
        }

        WorldPoint worldLocation = tekton.getWorldLocation();

        System.out.println(tekton.getOrientation());

        return switch (quantizeOrientation(tekton.getOrientation())) {
            case 0 -> worldLocation.dx(4).dy(3);
            case 0x200 -> worldLocation.dx(3).dy(-1);
            case 0x400 -> worldLocation.dx(-1).dy(0);
            case 0x600 -> worldLocation.dx(0).dy(4);
            default -> null;
        };
    }

    private List<WorldPoint> getCornerTiles()
    {
        NPC tekton = NPCs.getNearest(npc -> npc.getName().contains(strings[11]));
        if (Objects.isNull(tekton)) {
            return null;
        }

        WorldPoint worldLocation = tekton.getWorldLocation();

        return List.of(
                worldLocation.dx(4).dy(3),
                worldLocation.dx(3).dy(-1),
                worldLocation.dx(-1).dy(0),
                worldLocation.dx(0).dy(4)
        );
    }

    private int quantizeOrientation(int source)
    {
        for (int i = 0; i < 2 * 2; i++)
        {
            if (isWithinRange(source, i * 0x200, 100))
            {
                return i * 0x200;
            }
        }
        return -1;
    }

    private boolean isWithinRange(int source, int target, int range)
    {
        if (target == 0)
        {
            return source > (0x7FF - range) || source < range;
        }
        return source >= target - range && source <= target + range;
    }

    private boolean restoreRunEnergy(int threshold)
    {
        Item item = Inventory.getFirst(i -> i.getName().startsWith(strings[15]));
        if (Objects.isNull(item))
        {
            return false;
        }

        if (Movement.getRunEnergy() > threshold)
        {
            return false;
        }

        item.interact(strings[7]);

        return true;
    }
}
