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
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.Projectile;
import net.runelite.api.TileItem;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Projectiles;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;
import net.unethicalite.client.Static;

@TaskDesc(
        name = "Vasa",
        priority = 10000,
        blocking = true
)
public class VasaTask
        extends ChambersTask
{
    // Text used by this task, decoded once when the class is loaded
    private static final String[] STRINGS = {
            decryptXor("", ""),
            decryptXor("", ""),
            decryptBase64Cipher("", ""),
            decryptXor("", ""),
            decryptXor("", ""),
            decryptXor("", ""),
            decryptXor("", ""),
            decryptDesBase64("", ""),
            decryptXor("", ""),
            decryptDesBase64("", ""),
            decryptBase64Cipher("", ""),
            decryptXor("", ""),
            decryptBase64Cipher("", ""),
            decryptXor("", ""),
            decryptBase64Cipher("", ""),
            decryptDesBase64("", ""),
            decryptBase64Cipher("", ""),
            decryptDesBase64("", ""),
            decryptDesBase64("", ""),
            decryptDesBase64("", ""),
            decryptBase64Cipher("", "")
    };

    private int roomIndex = -1;
    private RoomMarker room;
    private RoomMarker nextRoom;

    private NPC vasaNpc;
    private int lastInteractTick = -1;
    private WorldPoint lastInteractPosition = new WorldPoint(0, 0, 0);

    @Inject
    protected VasaTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client)
    {
        super(plugin, config, client);
    }
    private NPC currentTarget;

    @Override
    public boolean shouldAct()
    {
        room = plugin.getCurrentRoom();
        roomIndex = plugin.getRoomIndex();
        nextRoom = plugin.getNextRoom();
        return room.roomType == RoomType.VASA;
    }

    @Override
    public boolean doTask()
    {
        if (localPlayer.distanceTo(room.forward) <= 1 && interactWithObject()) {
            return true;  // If we successfully interact with the object, exit
        }

        int phase = PhaseTracker.getPhase();
        System.out.println("" + PhaseTracker.getPhase());

        // Walk onto a random tile of a matching NPC in the room while one is present
        NPC nearbyNpc = NPCs.getNearest(npc ->
                npc.getName().contains(STRINGS[20]) &&
                        room.containsLocatable(npc));
        if (nearbyNpc != null) {
            Movement.setDestination(nearbyNpc.getWorldArea().getRandom());
            return true;
        }

        switch (phase) {
            case 0:
                if(pickUpRoomItem()){
                    return true;
                }
                return moveToVasaDestination();
            case 1:
                return approachAttackingNpc();
            case 2:
                return dodgeProjectiles(true);
            case 3:
                return attackTarget();
            case 4:
                return dodgeProjectiles(false);
            default:
                return true;
        }
    }

    @Override
    public EquipmentSetup getGearSetup(){
        return EquipmentLoadouts.getSetup(EquipmentLoadouts.getLoadout(RoomType.VASA));
    }

    @Override
    public List<Prayer> getPrayers(){
        final List<Prayer> prayers = new ArrayList<>();

        final NPC target = NPCs.getNearest(npc -> npc.getName().contains(STRINGS[19]));
        if (target == null) {
            // Without a matching NPC nearby, return null and skip activating any prayers
            return null;
        }

        // Get offensive prayers and add the protective prayer
        final List<Prayer> offensivePrayers = Prayers.getOffensive();
        prayers.add(Prayer.PROTECT_FROM_MISSILES); // Always include protect from missiles
        prayers.addAll(offensivePrayers); // Add the offensive prayers

        return prayers;
    }

    private boolean dodgeProjectiles(boolean approach){
        // Dynamically update the target NPC each time this method is called
        currentTarget = findNearestNpc();
        if (currentTarget == null) {
            return false;
        }
        if(approach && canReachTarget()){
            System.out.println(STRINGS[2]);
            Movement.setDestination(findMeleeTile());
            return true;
        }
        if ((client.getTickCount() - lastInteractTick) > 1) {
            currentTarget.interact(STRINGS[3]);
            lastInteractTick = client.getTickCount();
            lastInteractPosition = localPlayer.getWorldLocation();
            System.out.println(STRINGS[4]);
            return true;
        }

        List<WorldPoint> occupiedTiles = new ArrayList<>();

        occupiedTiles.addAll(lastInteractPosition.createWorldArea(1).toWorldPointList());

        for (Projectile projectile : Projectiles.getAll(PhaseTracker.BOULDER_ID)) {
            if (projectile == null) continue;
            occupiedTiles.addAll(WorldPoint.fromLocal(client, projectile.getTarget()).createWorldArea(1).toWorldPointList());
        }

        if (occupiedTiles.contains(localPlayer.getWorldLocation())) {
            if (approach) {
                WorldPoint meleeTile = findMeleeTile();
                int dynamicRange = config.vasaToggle() ? 5 : 4;
                Movement.setDestination(localPlayer.getWorldLocation().createWorldArea(2).toWorldPointList().stream()
                        .filter(tile -> Reachable.isWalkable(tile) && !occupiedTiles.contains(tile))
                        .min(Comparator
                                .comparingInt((WorldPoint tile) -> Math.abs(dynamicRange - currentTarget.getWorldArea().distanceTo(tile)))
                                .thenComparingInt(tile -> meleeTile == null ? 0 : tile.distanceToPath(client, meleeTile))).orElse(null));
            } else {
                Movement.setDestination(localPlayer.getWorldLocation().createWorldArea(2).toWorldPointList().stream()
                        .filter(tile -> Reachable.isWalkable(tile) && !occupiedTiles.contains(tile))
                        .min(Comparator.comparingInt(tile -> Math.abs(4 - currentTarget.getWorldArea().distanceTo(tile)))).orElse(null));
            }
            return true;
        }
        currentTarget.interact(STRINGS[5]);
        return true;
    }

    private TileObject findNearestObject() {
        return TileObjects.getNearest(tileObject ->
                tileObject.getName().equals(STRINGS[17]) &&
                        tileObject.hasAction(STRINGS[18]) &&
                        room.containsLocatable(tileObject));
    }

    private NPC findNearestNpc() {
        return NPCs.getNearest(npc ->
                npc.getName().contains(STRINGS[13]) &&
                        npc.hasAction(STRINGS[14]) &&
                        room.containsLocatable(npc));
    }

    private boolean approachAttackingNpc() {
        NPC npc = findNearestNpc();
        if (npc == null) return false;

        int idleAnimation = -1;
        if (npc.getAnimation() != idleAnimation) {
            System.out.print(STRINGS[6]);
            return false;
        }

        int minSafeDistance = 3;
        if (npc.getWorldArea().distanceTo(localPlayer) < minSafeDistance) {
            WorldPoint safeTile = localPlayer.getWorldLocation().createWorldArea(2).toWorldPointList().stream()
                    .filter(Reachable::isWalkable)
                    .max(Comparator
                            .comparingInt((WorldPoint tile) -> npc.getWorldArea().distanceTo(tile))
                            .thenComparingDouble(tile -> -localPlayer.distanceTo(tile)))
                    .orElse(null);

            if (safeTile == null) return false;

            Movement.setDestination(safeTile);
            return true;
        }
        return false;
    }

    private boolean pickUpRoomItem(){
        // Check if there's space in the inventory
        if (Inventory.isFull()) {
            return false;
        }

        // Find the nearest matching item in the room that can be interacted with
        TileItem itemToPickUp = TileItems.getNearest(item ->
                item.getName().startsWith(STRINGS[10]) &&
                        room.containsLocatable(item) &&
                        Reachable.isInteractable(item)
        );

        // If no matching item is found, return false
        if (itemToPickUp == null) {
            return false;
        }

        // Interact with the found item to pick it up
        itemToPickUp.interact(STRINGS[9]);

        return true;
    }

    private boolean interactWithObject() {
        TileObject nearestObject = TileObjects.getNearest(x -> x.getName().toLowerCase().contains(STRINGS[11]) &&
                x.hasAction(STRINGS[12]));

        if (nearestObject == null) {
            System.out.println(STRINGS[7]);
            return false;
        }

        // Interact with the found object
        nearestObject.interact(STRINGS[8]);

        // Return true as long as we successfully attempt the interaction
        return true;
    }

    private WorldPoint findMeleeTile() {

        NPC targetNpc = findTargetNpc();
        if(targetNpc == null) return null;

        List<WorldPoint> accessibleMeleeTiles = targetNpc.getWorldArea().getMeleeTiles(Static.getClient()).stream()
                .filter(Reachable::isWalkable)
                .collect(Collectors.toList());

        if(accessibleMeleeTiles.isEmpty()){
            return null;
        }

        WorldPoint firstTile = accessibleMeleeTiles.get(0);

        List<WorldPoint> tilesInSameLine = accessibleMeleeTiles.stream()
                .filter(tile -> tile.getWorldX() == firstTile.getWorldX() || tile.getWorldY() == firstTile.getWorldY())
                .collect(Collectors.toList());

        accessibleMeleeTiles.removeAll(tilesInSameLine);

        return accessibleMeleeTiles.isEmpty() || accessibleMeleeTiles.size() > tilesInSameLine.size() ? tilesInSameLine.get(0) : accessibleMeleeTiles.get(0);
    }

    private boolean attackTarget() {
        NPC targetNpc = findTargetNpc();
        NPC nearestNpc = findNearestNpc();

        if (targetNpc == null || nearestNpc == null) {
            return false;
        }

        if(targetNpc.isDead()){
            int offset = 15;

            Movement.setDestination(room.origin.dx(offset).dy(offset));
            return true;
        }

        ensureFirstAttackStyle();

        if(localPlayer.getInteracting() != null && localPlayer.getInteracting().equals(targetNpc)){
            return false;
        }
        WorldPoint meleeTile = findMeleeTile();
        if (meleeTile == null) {
            return false;
        }

        int distanceToTile = localPlayer.distanceTo(meleeTile);

        if (distanceToTile > 2) {
            Movement.setDestination(meleeTile);
            return true;
        } else {
            targetNpc.interact(STRINGS[0]);
            return true;
        }
    }

    public void ensureFirstAttackStyle() {
        if (!getGearSetup().isFullyEquipped()) return;

        if (Combat.getAttackStyle() == Combat.AttackStyle.FIRST) return;

        if (Equipment.contains(22978, 11889)) {
            Combat.setAttackStyle(Combat.AttackStyle.FIRST);
        }
    }

    private boolean moveToVasaDestination() {
        if (Reachable.isWalkable(room.end)) {
            if (Movement.getDestination() != null && Movement.getDestination().equals(nextRoom.forward)) {
                return false;
            }
            Movement.setDestination(nextRoom.forward);
            return true;
        } else {
            TileObject door = findNearestObject();
            if (door == null) {
                Movement.setDestination(room.origin.dx(16).dy(16));
                return true;
            } else {
                if (!localPlayer.isMoving() && !localPlayer.isAnimating()) {
                    door.interact(STRINGS[1]);
                    return true;
                } else {
                    return false;
                }
            }
        }
    }

    private boolean canReachTarget(){
        if (findTargetNpc() == null){
            return false;
        }
        WorldPoint meleeTile = findMeleeTile();
        if (meleeTile == null) {
            return false;
        }
        // The path is checked against the current target's area
        for (WorldPoint point : localPlayer.getWorldLocation().pathTo(client, meleeTile)) {
            if (currentTarget.getWorldArea().contains(point)) {
                return true;
            }
        }
        return false;
    }

    private NPC findTargetNpc(){
        return NPCs.getNearest(candidate ->
                candidate.getName().contains(STRINGS[15]) &&
                        candidate.hasAction(STRINGS[16]) &&
                        room.containsLocatable(candidate));
    }

    private static String decryptXor(String ciphertext, String key) {
        String data = new String(Base64.getDecoder().decode(ciphertext.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder decrypted = new StringBuilder();
        int keyIndex = 0;

        for (char c : data.toCharArray()) {
            decrypted.append((char) (c ^ key.toCharArray()[keyIndex % key.length()]));
            keyIndex++;
        }

        return decrypted.toString();
    }

    private static String decryptDesBase64(String ciphertext, String key) {
        try {
            byte[] keyBytes = MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(keyBytes, 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);

            return new String(cipher.doFinal(Base64.getDecoder().decode(ciphertext.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptBase64Cipher(String ciphertext, String key) {
        try {
            MessageDigest md = MessageDigest.getInstance("");
            byte[] keyBytes = md.digest(key.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(ciphertext.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
