/*
 * Runs one room of a raid bot in which NPCs have to be brought onto fixed tiles. shouldAct copies
 * the current room, next room and room index from the plugin and activates the task only in a
 * CRABS room. doTask then either moves on or works the room's object, or fetches a required item
 * and steps through a fixed sequence of per-template goals. Each goal pairs a named object with
 * ordered world points: earlier points must already hold a tracked NPC, and the last point is
 * where the target NPC is struck with a weapon style chosen by the goal's name. onGraphicChanged
 * fills trackedNpcs with NPCs that show graphic 245, isTracked reads it, and clearStaleTrackedNpcs
 * empties it; all matching text comes from a static string table filled when the class loads.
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

import net.runelite.api.Actor;
import net.runelite.api.Client;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GraphicChanged;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.client.Static;

@TaskDesc(name = "Crabs", priority = 10000, blocking = true, register = true)
public class CrabsTask extends ChambersTask
{
    private int roomIndex = -1;
    /**
     * nextRoom and roomData are set by shouldAct and read by doTask and every helper that converts
     * a ChamberPoint, so shouldAct must have run before doTask.
     */
    private RoomMarker nextRoom = null;
    private RoomMarker roomData = null;

    /**
     * Tick of the last ranged attack order, used by the five-tick gate in attackNearestTarget;
     * starting at -1 lets any tick count of 4 or more pass on the first attempt.
     */
    private int lastAttackTick = -1;

    /**
     * These getters read the weapon or cape slot id from the matching loadout on every call rather
     * than caching it.
     */
    private int getMagicWeaponId()
    {
        return EquipmentLoadouts.getSetup(EquipmentLoadouts.Style.MAGIC).get(EquipmentInventorySlot.WEAPON);
    }

    private int getRangedWeaponId()
    {
        return EquipmentLoadouts.getSetup(EquipmentLoadouts.Style.RANGED).get(EquipmentInventorySlot.WEAPON);
    }

    private int getMeleeWeaponId()
    {
        return EquipmentLoadouts.getSetup(EquipmentLoadouts.Style.MELEE).get(EquipmentInventorySlot.WEAPON);
    }

    private int getMagicCapeId()
    {
        return EquipmentLoadouts.getSetup(EquipmentLoadouts.Style.MAGIC).get(EquipmentInventorySlot.CAPE);
    }

    @Override
    public boolean doTask()
    {
        // Whether an NPC whose name contains entry 56 is near decides the branch: without one,
        // walkOrInteractCrabs' result is returned; with one, the item check may claim the tick,
        // and otherwise stale tracking is pruned and the goal sequence runs, always reporting
        // true.
        NPC npc = NPCs.getNearest((n) -> n.getName().contains(stringTable[56]));

        if (isNull(npc)) {
            return walkOrInteractCrabs();
        } else {
            if (handleEquipmentSwap()) return true;
            clearStaleTrackedNpcs();
            moveToCrabsPoints();
            return true;
        }
    }

    /**
     * One NpcState per NPC seen with graphic 245, holding the tick it was last seen; trackNpc
     * appends or refreshes entries, and clearStaleTrackedNpcs empties the list as a whole, never
     * one entry at a time.
     */
    List<NpcState> trackedNpcs = new ArrayList<>();

    // Drops every tracked crab once any entry is older than 45 ticks.
    private boolean clearStaleTrackedNpcs ()
    {
        // Null entries and entries without an NPC are skipped; for example at tick 1000 an entry
        // last seen at 950 is 50 ticks old, so the whole list is cleared and true is returned, a
        // result doTask ignores.
        for (int i = 0; i < trackedNpcs.size(); i++) {
            NpcState npcState = trackedNpcs.get(i);

            if (isNotNull(npcState)) {
                if (isNull(npcState.getNpc())) {
                    continue;
                }
                int timeSinceBite = client.getTickCount() - npcState.getLastSeenTick();
                if (timeSinceBite > 45) {
                    trackedNpcs.clear();
                    return true;
                }
            }
        }
        return false;
    }

    private boolean walkOrInteractCrabs ()
    {
        // A walkable room end means the way onward is open, so the player is sent to
        // nextRoom.forward; false is returned when that is already the destination, since no new
        // action was issued.
        if (Reachable.isWalkable(roomData.end)) {
            if (isNotNull(Movement.getDestination()) && Movement.getDestination().equals(nextRoom.forward)) {
                return false;
            } else {
                Movement.setDestination(nextRoom.forward);
            }
            return true;
        } else {
            TileObject obj = findInteractableObject();
            if (isNull(obj)) return false;
            // The object is only clicked while the player is neither moving nor animating, so an
            // action already under way is not restarted every tick.
            if (!localPlayer.isMoving() && !localPlayer.isAnimating()) {
                obj.interact(stringTable[0]);
                return true;
            }
            return false;
        }
    }

    private TileObject findInteractableObject ()
    {
        // Requires an exact name, a given action and a position inside the current room, so
        // matching objects in neighbouring rooms are ignored.
        return TileObjects.getNearest(t -> t.getName().equals(stringTable[53]) && t.hasAction(stringTable[54]) && roomData.containsLocatable(t));
    }

    private boolean handleEquipmentSwap()
    {
        // Holding item 2347 skips the whole check. Otherwise, when neither an inventory item with
        // prefix 52 nor an equipped item with prefix 51 exists, a full inventory gets a slot
        // freed, or else the nearest matching chest is used. True is returned only when an action
        // was issued, which ends doTask for that tick.
        if (Inventory.contains(2347)) {
            return false;
        }
        Item itemInventory = Inventory.getFirst(i -> i.getName().startsWith(stringTable[52]));
        Item itemEquipped = Equipment.getFirst(i -> i.getName().startsWith(stringTable[51]));
        if (isNull(itemInventory) && isNull(itemEquipped)) {
            if (Inventory.isFull()) {
                plugin.makeInventorySpace();
                return true;
            }
            TileObject chest = TileObjects.getNearest(t -> t.getName().contains(stringTable[49]) && t.hasAction(stringTable[50]));
            if (isNull(chest)) return false;
            chest.interact(stringTable[1]);
            return true;
        }
        return false;
    }

    private void equipMeleeWeapon()
    {
        // Nothing happens when the weapon is already worn or is not carried; otherwise the
        // inventory item is interacted with using three table options.
        int weaponId = getMeleeWeaponId();

        if (Equipment.contains(weaponId)) {
            return;
        }
        Item weaponInvItem = Inventory.getFirst(weaponId);
        if (isNull(weaponInvItem)) {
            return;
        }

        weaponInvItem.interact(
                stringTable[13], stringTable[14], stringTable[15]);
    }

    private void equipMagicGear()
    {
        Item cape = null;

        // The cape is tried first and does not hold up the weapon step, so both can be issued in
        // one call.
        int capeId = getMagicCapeId();
        boolean capeEquipped = Equipment.contains(capeId);
        if (!capeEquipped) {
            cape = Inventory.getFirst(capeId);
            if (isNotNull(cape)) cape.interact(stringTable[8], stringTable[9], stringTable[10]);
        }

        int weaponId = getMagicWeaponId();

        if (Equipment.contains(weaponId)) {
            return;
        }

        Item weapon = Inventory.getFirst(weaponId);
        if (isNull(weapon)) {
            return;
        }

        boolean isTwoHander = Static.getItemManager().getItemStats(weaponId, false)
                .getEquipment().isTwoHanded();

        // A two-handed weapon is held back while the inventory is full: space is made instead and
        // the weapon is left for a later call.
        if (Inventory.isFull() && isTwoHander) {
            plugin.makeInventorySpace();
            return;
        }

        weapon.interact(stringTable[11], stringTable[12]);
    }

    private void moveToCrabsPoints()
    {
        // Fixed room points are converted into world points for the current room on every call.
        WorldPoint base1 = ChamberPoint.CRABS_BASE_1.toWorldPoint(roomData);
        WorldPoint base2 = ChamberPoint.CRABS_BASE_2.toWorldPoint(roomData);

        WorldPoint movable1 = ChamberPoint.CRABS_MOVABLE_1.toWorldPoint(roomData);
        WorldPoint movable2 = ChamberPoint.CRABS_MOVABLE_2.toWorldPoint(roomData);
        WorldPoint movable3 = ChamberPoint.CRABS_MOVABLE_3.toWorldPoint(roomData);
        WorldPoint movable4 = ChamberPoint.CRABS_MOVABLE_4.toWorldPoint(roomData);

        // Each tryAttackAtPoints call returns true only when its goal object is absent, so goals
        // run in order and the first unfinished one ends the call. West rooms use four goals, each
        // built from both base points and one movable point.
        if (roomData.template == RoomTemplate.TEMPLATE_WEST) {
            if (!tryAttackAtPoints(stringTable[20], base1, base2, movable1)) {
                return;
            }
            if (!tryAttackAtPoints(stringTable[21], base1, base2, movable2)) {
                return;
            }
            if (!tryAttackAtPoints(stringTable[22], base1, base2, movable3)) {
                return;
            }
            if (!tryAttackAtPoints(stringTable[23], base1, base2, movable4)) {
                return;
            }
        }
        if (roomData.template == RoomTemplate.TEMPLATE_EAST) {
            WorldPoint single = ChamberPoint.CRABS_SINGLE.toWorldPoint(roomData);
            // When the single-point goal is unfinished and the player is still, a stationary NPC
            // on the straight path from the reference object to the point, but not on the point
            // itself, counts as blocking; the player then heads for the walkable tile of the
            // size-4 area from the point that lies farthest from it.
            if (!tryAttackAtPoints(stringTable[24], single)) {
                if (localPlayer.isMoving()) return;
                List<WorldPoint> outPath = buildPathThrough(single);
                NPC blocker = NPCs.getNearest(n -> ((outPath.contains(n.getWorldLocation())) && (!n.isMoving())
                        && !n.getWorldLocation().equals(single)));
                if (isNotNull(blocker)) {
                    Movement.setDestination(

                            single.createWorldArea(4).toWorldPointList().stream()
                                    .filter(p -> Reachable.isWalkable(p))
                                    .max(Comparator.comparingDouble(p -> p.distanceToHypotenuse(single)))
                                    .orElse(null)
                    );
                }
                // The call ends here either way, so the later east goals wait until the
                // single-point goal's object is gone.
                return;
            }

            if (!tryAttackAtPoints(stringTable[25], base1, base2, movable1)) {
                return;
            }
            if (!tryAttackAtPoints(stringTable[26], base1, base2, movable2)) {
                return;
            }

            WorldPoint double1 = ChamberPoint.CRABS_DOUBLE_1.toWorldPoint(roomData);
            WorldPoint double2 = ChamberPoint.CRABS_DOUBLE_2.toWorldPoint(roomData);

            if (!tryAttackAtPoints(stringTable[27], double1, double2)) {
                return;
            }
        }
    }

    private boolean tryAttackAtPoints (String crabName, WorldPoint... points)
    {
        // The goal counts as finished, returning true, when no object matches both the goal name
        // and entry 45. From then on every path returns false, so the caller stops after this
        // goal.
        TileObject realCrab = TileObjects.getNearest(t -> (t.getName().contains(crabName)) && t.getName().contains(stringTable[45]));
        if (isNull(realCrab)) return true;

        // The placeholder is always overwritten, because an empty points array returns before the
        // loop.
        WorldPoint currentPoint = new WorldPoint(0, 0, 0);
        if (points.length == 0) {
            return false;
        }
        for (int i = 0; i < points.length; i++) {
            currentPoint = points[i];
            WorldPoint finalCurrentPoint = currentPoint;
            List<NPC> crabInPoint = NPCs.getAll(n -> n.getName().contains(stringTable[44]) && n.getWorldLocation().equals(finalCurrentPoint));
            // Two or more NPCs stacked on one point make the player step to the walkable tile of
            // the area around it that lies farthest from the point, and nothing else is done that
            // call.
            if (crabInPoint.size() > 1) {
                Movement.setDestination(
                        finalCurrentPoint.createWorldArea(4).toWorldPointList().stream()
                                .filter(p -> Reachable.isWalkable(p))
                                .max(Comparator.comparingDouble(p -> p.distanceToHypotenuse(finalCurrentPoint)))
                                .orElse(null)
                );
                return false;
            }
            NPC crabOnPoint = crabInPoint.isEmpty() ? null : crabInPoint.get(0);
            // Example with points (base1, base2, movable1): if base1's NPC is untracked or
            // missing, the player repositions using only [base1]; if base1 and base2 are both
            // tracked, the loop breaks at movable1, and the final check below runs there.
            if (i != points.length - 1) {
                if (isTracked(crabOnPoint)) continue;
                walkAroundCrabs(currentPoint, true, Arrays.copyOfRange(points, 0, i + 1));
                return false;
            }
            break;
        }

        WorldPoint finalCurrentPoint = currentPoint;
        NPC crab = NPCs.getNearest(n -> n.getName().contains(stringTable[43]) && n.getWorldLocation().equals(finalCurrentPoint));
        // On a match, the weapon style for this goal is equipped before attacking; otherwise the
        // player repositions around the last point with reachable false, so useItemOnNpc cannot
        // fire for it.
        if (matchesTarget(crabName, crab)) {
            dispatchAction(crabName);
            crab.interact(stringTable[28]);
            sleep(1);
        } else {
            walkAroundCrabs(currentPoint, false, points);
        }
        return false;
    }

    // True when the crab's name lacks the marker that belongs to the given target.
    private boolean matchesTarget (String target, NPC crab)
    {
        // A missing NPC is logged and never matches.
        if (isNull(crab)) {
            System.out.println(stringTable[29]);
            return false;
        }
        if (target.equals(stringTable[30])) {
            return !crab.getName().contains(stringTable[34]);
        }
        if (target.equals(stringTable[31])) {
            return !crab.getName().contains(stringTable[35]);
        }
        // This target can never match, so its goal always falls through to walkAroundCrabs.
        if (target.equals(stringTable[32])) {
            return false;
        }
        if (target.equals(stringTable[33])) {
            return !crab.getName().contains(stringTable[36]);
        }
        // An unrecognised target is printed and does not match.
        System.out.println("" + target);
        return false;
    }

    private void walkAroundCrabs (WorldPoint point, boolean reachable, WorldPoint... points)
    {
        System.out.println(Arrays.toString(points));
        // The path through the given points is built first, so the chosen standing tile can avoid
        // it.
        List<WorldPoint> path = buildPathThrough(points);
        // The candidate is the NPC nearest the point that has the entry-47 name, is interacting
        // with the local player and is not yet tracked.
        NPC crabTarget = NPCs.getNearest(point, n -> (n.getName().contains(stringTable[47]))
                && (n.getInteracting() != null) && (n.getInteracting().equals(localPlayer))
                && (!isTracked(n)));

        // Without such an NPC, attackNearestTarget tries to make one engage the player.
        if (isNull(crabTarget)) {
            attackNearestTarget();
            return;
        }
        WorldPoint finalTile = findBestAdjacentPoint(point, crabTarget, path);

        // The item is used only when the caller allows it, the NPC stands on the point and the
        // player is exactly 1 by this distance, so a diagonal neighbour at about 1.41 does not
        // qualify.
        if (reachable && crabTarget.getWorldLocation().equals(point) && localPlayer.getWorldLocation().distanceTo2DHypotenuse(point) == 1) {
            useItemOnNpc(crabTarget);
        } else if (crabTarget.isMoving() && crabTarget.distanceTo(localPlayer) < 3) {
            return;
        } else {
            Movement.setDestination(finalTile);
        }
    }

    private boolean isTracked (NPC crab)
    {
        // A null NPC is logged and reported as untracked.
        if (isNull(crab)) {
            System.out.println(stringTable[3]);
            return false;
        }
        for (int i = 0; i < trackedNpcs.size(); i++) {
            NpcState npcState = trackedNpcs.get(i);
            if (isNotNull(npcState)) {
                if (isNull(npcState.getNpc())) {
                    continue;
                }
                NPC trackedCrab = npcState.getNpc();
                // Equality or sharing a tile with any tracked NPC counts, so an NPC standing where
                // a tracked one stands is also treated as tracked.
                if (trackedCrab.equals(crab) || crab.getWorldLocation().equals(trackedCrab.getWorldLocation()))
                    return true;
            }

        }
        return false;
    }

    private WorldPoint findBestAdjacentPoint (WorldPoint bestTile, NPC crabTarget, List<WorldPoint> blockedPoints)
    {
        // Candidates are walkable tiles of the size-1 area from bestTile, excluding bestTile and
        // path tiles. The nearest to bestTile wins, and ties go to the tile farthest from the NPC
        // because that distance is negated; for example, two tiles both 1 away with the NPC 2 and
        // 4 tiles off yields the 4-tile one. No candidate gives null.
        return bestTile.createWorldArea(1).toWorldPointList().stream()
                .filter(point -> Reachable.isWalkable(point)
                        && !point.equals(bestTile)
                        && !blockedPoints.contains(point))
                .min(Comparator
                        .comparingDouble((WorldPoint point) -> bestTile.distanceTo2DHypotenuse(point))
                        .thenComparingDouble(point -> -crabTarget.distanceTo(point)))
                .orElse(null);
    }

    private void useItemOnNpc (NPC crabTarget)
    {
        // The item interaction is sent before the NPC interaction; if no item with prefix 46 is
        // carried, the NPC interaction is still sent.
        Item item = Inventory.getFirst(i -> i.getName().startsWith(stringTable[46]));
        if (isNotNull(item)) {
            item.interact(stringTable[4]);
        }
        crabTarget.interact(stringTable[5]);
    }

    private void attackNearestTarget()
    {
        NPC crabTarget = NPCs.getNearest(c -> (c.getName().contains(stringTable[48]) && !isTracked(c)));

        // The ranged weapon is equipped before any check, so the swap happens even when no attack
        // follows.
        equipRangedWeapon();

        // An NPC that is already interacting with anyone is not attacked.
        if (isNull(crabTarget) || isNotNull(crabTarget.getInteracting())) return;

        // At most one attack order per five ticks: an order at tick 1000 blocks ticks 1001 to 1004
        // and allows tick 1005.
        if (client.getTickCount() - lastAttackTick < 5) return;
        crabTarget.interact(stringTable[2]);
        lastAttackTick = client.getTickCount();
    }

    private void equipRangedWeapon()
    {
        int weaponId = getRangedWeaponId();

        if (Equipment.contains(weaponId)) {
            return;
        }

        Item weapon = Inventory.getFirst(weaponId);
        if (isNull(weapon)) {
            return;
        }

        weapon.interact(
                stringTable[6], stringTable[7]);
    }

    private List<WorldPoint> buildPathThrough (WorldPoint... waypoints)
    {
        List<WorldPoint> out = new ArrayList<>();
        // The legs are anchored on the centre of the nearest object whose name contains entry 42;
        // if there is none, a message is printed and null is returned.
        TileObject tile = TileObjects.getNearest(t -> t.getName().contains(stringTable[42]));
        if (isNull(tile)) {
            System.out.println(stringTable[41]);
            return null;
        }
        WorldPoint bossTile = tile.getWorldArea().getCenter();
        WorldPoint start = new WorldPoint(0, 0, 0);
        for (int i = 0; i < waypoints.length; i++) {
            System.out.println("" + start + "" + waypoints[i]);
            // The first leg runs from that centre to waypoint 0, and each later leg starts at the
            // tile of the previous leg farthest from the centre. For example, with centre (10,10)
            // and waypoint (10,14) the leg is (10,10) to (10,13), and (10,13) starts the next leg.
            WorldPoint from = (i == 0) ? bossTile : start;

            List<WorldPoint> path = buildLinePoints(from, waypoints[i]);
            out.addAll(path);
            start = path.stream().max(Comparator.comparingDouble(p -> p.distanceTo2DHypotenuse(bossTile))).get();
        }
        return out;
    }

    private List<WorldPoint> buildLinePoints (WorldPoint a, WorldPoint b)
    {
        List<WorldPoint> points = new ArrayList<>();
        // Only axis-aligned pairs give tiles: the same X gives a one-wide column of |dy| tiles
        // starting at the lower end, and the same Y gives a row starting at the left end; other
        // pairs give an empty list.
        if (a.getWorldX() == b.getWorldX()) {
            int distance = Math.abs(b.getWorldY() - a.getWorldY());
            if (b.getWorldY() > a.getWorldY()) {
                points = new WorldArea(a, 1, distance).toWorldPointList();
            } else {
                points = new WorldArea(b, 1, distance).toWorldPointList();
            }
        }
        if (a.getWorldY() == b.getWorldY()) {
            int distance = Math.abs(b.getWorldX() - a.getWorldX());
            if (b.getWorldX() > a.getWorldX()) {
                points = new WorldArea(a, distance, 1).toWorldPointList();
            } else {
                points = new WorldArea(b, distance, 1).toWorldPointList();
            }
        }
        // Traced: a=(10,10), b=(10,14) gives (10,10) to (10,13) and the remove finds nothing;
        // a=(10,14), b=(10,10) gives (10,10) to (10,13), and removing b leaves (10,11) to (10,13).
        points.remove(b);
        return points;
    }

    @Override
    public EquipmentSetup getGearSetup()
    {
        // No fixed setup is supplied; this task switches its weapons and cape through its own
        // equip helpers.
        return null;
    }

    @Override
    public boolean shouldAct()
    {
        // The room fields are refreshed on every check, and doTask reads them afterwards.
        this.roomData = plugin.getCurrentRoom();
        this.roomIndex = plugin.getRoomIndex();
        this.nextRoom = plugin.getNextRoom();
        return roomData.roomType == RoomType.CRABS;
    }


    @Inject
    protected CrabsTask (SquireChambersPlugin plugin, SquireChambersConfig config, Client client)
    {
        // The plugin, config and client are injected and passed unchanged to ChambersTask.
        super(plugin, config, client);
    }

    @Subscribe
    private void onGraphicChanged (GraphicChanged e)
    {
        Actor crab = e.getActor();

        // Actors whose names lack entry 18 are ignored before the graphic is read.
        if (!crab.getName().contains(stringTable[18])) return;

        // Only graphic id 245 records the actor, which is then cast to NPC and passed to trackNpc.
        if (crab.getGraphic() == 245) {
            NPC npc = (NPC) crab;
            trackNpc(npc);
            System.out.println(stringTable[19]);
        }
    }

    private void trackNpc (NPC npc)
    {
        int i = 0;
        // The search compares by reference, unlike isTracked. If it finishes without a match, i
        // equals the size and the NPC is appended with the current tick; a match only refreshes
        // that entry's tick.
        for (i = 0; i < trackedNpcs.size(); i++) {
            NPC crab = trackedNpcs.get(i).getNpc();

            if (isNotNull(crab)) {
                if (crab == npc) {
                    break;
                }
            }
        }
        if (i >= trackedNpcs.size()) {
            trackedNpcs.add(new NpcState(npc, client.getTickCount()));
            System.out.println(stringTable[16]);
        } else {
            trackedNpcs.get(i).setLastSeenTick(client.getTickCount());
            System.out.println(stringTable[17]);
        }
    }

    private void dispatchAction (String crabName)
    {
        // Names that match none of entries 37, 38 and 40 leave gear unchanged.
        if (crabName.equals(stringTable[37])) {
            equipMagicGear();
        } else if (crabName.equals(stringTable[38])) {
            equipMeleeWeapon();
        } else if (crabName.equals(stringTable[40])) {
            equipRangedWeapon();
        }
    }

    @Override
    public List<Prayer> getPrayers()
    {
        // Melee protection is requested while an NPC named with entry 55 is near; otherwise null
        // is returned rather than an empty list.
        NPC crab = NPCs.getNearest(n -> n.getName().contains(stringTable[55]));
        if (isNull(crab)) {
            return null;
        }
        return List.of(Prayer.PROTECT_FROM_MELEE);
    }

    private static boolean isNull (Object o)
    {
        return o == null;
    }

    private static boolean isNotNull (Object o)
    {
        return o != null;
    }

    /**
     * Both tables are static and filled once by the initializer below, shared by all instances.
     */
    private static int[] intTable;
    private static String[] stringTable;

    static {
        // intTable must be filled first, because the decrypt helpers that fill stringTable read
        // it.
        initIntTable();
        initStringTable();
    }

    /*
     * Initializes the integer table used for obfuscated constants.
     */
    private static void initIntTable () {
        intTable = new int[61];
        intTable[0] = -1;
        intTable[1] = 1;
        intTable[2] = 0;
        intTable[3] = 2347;
        intTable[4] = 5;
        intTable[5] = 2;
        intTable[6] = 3;
        intTable[7] = 4;
        intTable[8] = 6;
        intTable[9] = 7;
        intTable[10] = 8;
        intTable[11] = 9;
        intTable[12] = 10;
        intTable[13] = 11;
        intTable[14] = 12;
        intTable[15] = 13;
        intTable[16] = 14;
        intTable[17] = 15;
        intTable[18] = 45;
        intTable[19] = 16;
        intTable[20] = 17;
        intTable[21] = 18;
        intTable[22] = 245;
        intTable[23] = 19;
        intTable[24] = 20;
        intTable[25] = 21;
        intTable[26] = 22;
        intTable[27] = 23;
        intTable[28] = 24;
        intTable[29] = 25;
        intTable[30] = 26;
        intTable[31] = 27;
        intTable[32] = 28;
        intTable[33] = 29;
        intTable[34] = 30;
        intTable[35] = 31;
        intTable[36] = 32;
        intTable[37] = 33;
        intTable[38] = 34;
        intTable[39] = 35;
        intTable[40] = 36;
        intTable[41] = 37;
        intTable[42] = 38;
        intTable[43] = 39;
        intTable[44] = 40;
        intTable[45] = 41;
        intTable[46] = 42;
        intTable[47] = 43;
        intTable[48] = 44;
        intTable[49] = 46;
        intTable[50] = 47;
        intTable[51] = 48;
        intTable[52] = 49;
        intTable[53] = 50;
        intTable[54] = 51;
        intTable[55] = 52;
        intTable[56] = 53;
        intTable[57] = 54;
        intTable[58] = 55;
        intTable[59] = 56;
        intTable[60] = 57;
    }

    /*
     * Initializes the string table for decoded string IDs.
     */
    private static void initStringTable () {
        // Each of the 57 entries is decoded once at class load, and a failed cipher or DES decode
        // leaves null in its slot.
        stringTable = new String[57];
        stringTable[0] = (decryptCipherString("", ""));
        stringTable[1] = (decryptDesString("", ""));
        stringTable[2] = (decryptDesString("", ""));
        stringTable[3] = (decryptCipherString("", ""));
        stringTable[4] = (decryptDesString("", ""));
        stringTable[5] = (decryptDesString("", ""));
        stringTable[6] = (decryptDesString("", ""));
        stringTable[7] = (decryptDesString("", ""));
        stringTable[8] = (decryptDesString("", ""));
        stringTable[9] = (decryptXorString("", ""));
        stringTable[10] = (decryptXorString("", ""));
        stringTable[11] = (decryptXorString("", ""));
        stringTable[12] = (decryptDesString("", ""));
        stringTable[13] = (decryptCipherString("", ""));
        stringTable[14] = (decryptXorString("", ""));
        stringTable[15] = (decryptCipherString("", ""));
        stringTable[16] = (decryptCipherString("", ""));
        stringTable[17] = (decryptXorString("", ""));
        stringTable[18] = (decryptXorString("", ""));
        stringTable[19] = (decryptXorString("", ""));
        stringTable[20] = (decryptCipherString("", ""));
        stringTable[21] = (decryptXorString("", ""));
        stringTable[22] = (decryptXorString("", ""));
        stringTable[23] = (decryptCipherString("", ""));
        stringTable[24] = (decryptCipherString("", ""));
        stringTable[25] = (decryptCipherString("", ""));
        stringTable[26] = (decryptCipherString("", ""));
        stringTable[27] = (decryptCipherString("", ""));
        stringTable[28] = (decryptDesString("", ""));
        stringTable[29] = (decryptXorString("", ""));
        stringTable[30] = (decryptDesString("", ""));
        stringTable[31] = (decryptDesString("", ""));
        stringTable[32] = (decryptXorString("", ""));
        stringTable[33] = (decryptDesString("", ""));
        stringTable[34] = (decryptDesString("", ""));
        stringTable[35] = (decryptDesString("", ""));
        stringTable[36] = (decryptDesString("", ""));
        stringTable[37] = (decryptCipherString("", ""));
        stringTable[38] = (decryptDesString("", ""));
        stringTable[39] = (decryptDesString("", ""));
        stringTable[40] = (decryptDesString("", ""));
        stringTable[41] = (decryptCipherString("", ""));
        stringTable[42] = (decryptDesString("", ""));
        stringTable[43] = (decryptCipherString("", ""));
        stringTable[44] = (decryptDesString("", ""));
        stringTable[45] = (decryptCipherString("", ""));
        stringTable[46] = (decryptXorString("", ""));
        stringTable[47] = (decryptDesString("", ""));
        stringTable[48] = (decryptCipherString("", ""));
        stringTable[49] = (decryptCipherString("", ""));
        stringTable[50] = (decryptXorString("", ""));
        stringTable[51] = (decryptDesString("", ""));
        stringTable[52] = (decryptDesString("", ""));
        stringTable[53] = (decryptDesString("", ""));
        stringTable[54] = (decryptDesString("", ""));
        stringTable[55] = (decryptCipherString("", ""));
        stringTable[56] = (decryptXorString("", ""));
    }

    /*
     * Decrypts a string with a cipher keyed by the digest of the key.
     *
     * @param cipherText The encrypted text.
     * @param key The decryption key.
     * @return The decrypted string, or null if decryption failed.
     */
    private static String decryptCipherString (String cipherText, String key) {
        try {
            // The key is the message digest of the key string's UTF-8 bytes, and intTable[5] holds
            // 2, which is Cipher.DECRYPT_MODE; the text is Base64-decoded before decryption.
            final SecretKeySpec keySpec = new SecretKeySpec(
                    MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)),
                    "");
            final Cipher cipher = Cipher.getInstance("");
            cipher.init(intTable[5], keySpec);
            return new String(
                    cipher.doFinal(Base64.getDecoder().decode(cipherText.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Any failure is printed and returns null instead of stopping class initialisation.
            e.printStackTrace();
            return null;
        }
    }

    /*
     * Decrypts a string using the DES algorithm.
     *
     * @param cipherText The encrypted text.
     * @param key The decryption key.
     * @return The decrypted string, or null if decryption failed.
     */
    private static String decryptDesString (String cipherText, String key) {
        try {
            // The digest is cut to intTable[10], which holds 8 bytes, the DES key length.
            final SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(
                    MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)),
                    intTable[10]), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intTable[5], keySpec);
            return new String(
                    cipher.doFinal(Base64.getDecoder().decode(cipherText.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /*
     * Decrypts a string using a simple XOR cipher.
     *
     * @param encodedText The Base64 encoded string to decrypt.
     * @param key The XOR key.
     * @return The decrypted string.
     */

    private static String decryptXorString (String encodedText, String key) {
        // Unlike the other decoders, this one catches nothing, so a Base64 failure here propagates
        // out of class initialisation.
        encodedText = new String(Base64.getDecoder().decode(encodedText.getBytes(StandardCharsets.UTF_8)),
                StandardCharsets.UTF_8);
        StringBuilder decodedText = new StringBuilder();

        final char[] keyChars = key.toCharArray();
        int keyIndex = intTable[2];
        for (char c : encodedText.toCharArray()) {
            // The key is cycled from index intTable[2], which holds 0; with a 3-character key, the
            // fifth character (index 4) uses key character 4 % 3 = 1.
            decodedText.append((char) (c ^ keyChars[(keyIndex++ % keyChars.length)]));
        }
        return String.valueOf(decodedText);
    }
}
