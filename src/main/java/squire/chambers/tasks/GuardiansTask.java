package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(
        name = "Guardians",
        priority = 10000,
        blocking = true
)
public class GuardiansTask extends ChambersTask {
   private RoomMarker nextRoom;
   private int roomIndex = -1;
   int lastAttackTick;
   private RoomMarker room;
   private static String[] strings;
   int stuckTicks = 0;

   // all strings are decoded once when the class loads
   static {
      strings = new String[13];
      strings[0] = decryptDes("", "");
      strings[1] = decryptXor("", "");
      strings[2] = decryptCipher("", "");
      strings[3] = decryptCipher("", "");
      strings[4] = decryptDes("", "");
      strings[5] = decryptXor("", "");
      strings[6] = decryptCipher("", "");
      strings[7] = decryptCipher("", "");
      strings[8] = decryptDes("", "");
      strings[9] = decryptCipher("", "");
      strings[10] = decryptCipher("", "");
      strings[11] = decryptCipher("", "");
      strings[12] = decryptCipher("", "");
   }

   @Override
   public List<Prayer> getPrayers() {
      NPC guardian = NPCs.getNearest((npc) -> {
         return npc.getName().contains(strings[5]) && npc.hasAction(new String[]{strings[6]});
      });
      if (isNull(guardian)) {
         return null;
      } else {
         return isGreater(guardian.getWorldLocation().distanceTo(this.localPlayer), 5) ? null : Prayers.getOffensive();
      }
   }

   @Override
   public boolean shouldAct() {
      this.room = this.plugin.getCurrentRoom();
      this.roomIndex = this.plugin.getRoomIndex();
      this.nextRoom = this.plugin.getNextRoom();
      return isSame(this.room.roomType, RoomType.GUARDIANS);
   }

   @Override
   public EquipmentSetup getGearSetup() {
      return EquipmentLoadouts.getSetup(EquipmentLoadouts.getLoadout(RoomType.GUARDIANS));
   }

   @Override
   public boolean doTask() {
      NPC guardian = NPCs.getNearest((npc) -> {
         return npc.getName().contains(strings[11]) && npc.hasAction(new String[]{strings[12]});
      });
      if (isNull(guardian)) {
         return this.moveOrInteract();
      } else if (isNotSame(Combat.getAttackStyle(), Combat.AttackStyle.THIRD) && isTrue(this.getGearSetup().isFullyEquipped())) {
         Combat.setAttackStyle(Combat.AttackStyle.THIRD);
         return true;
      } else {
         int currentTick = this.client.getTickCount();
         WorldPoint attackTile = this.findAttackTile();
         if (isAtMost(this.localPlayer.distanceTo(attackTile), 1)) {
            ++this.stuckTicks;
            if (isEqual(this.stuckTicks, 2)) {
               Movement.setDestination(this.localPlayer.getWorldLocation().createWorldArea(1).toWorldPointList().stream().filter(Reachable::isWalkable).min(Comparator.comparingDouble((WorldPoint o) -> {
                  return guardian.getWorldArea().distanceTo(o);
               }).thenComparingDouble((o) -> {
                  return o.distanceTo2DHypotenuse(this.localPlayer.getWorldLocation());
               })).orElse(null));
               return true;
            } else {
               if (isGreater(this.stuckTicks, 2) && isGreater(currentTick - this.lastAttackTick, 4)) {
                  this.lastAttackTick = currentTick;
                  guardian.interact(strings[0]);
               }

               return true;
            }
         } else {
            this.stuckTicks = 0;
            if (isTrue(guardian.getWorldArea().isInMeleeDistance(this.localPlayer.getWorldLocation()))) {
               Movement.setDestination(attackTile);
            } else {
               if (isTrue(this.localPlayer.getWorldLocation().equals(attackTile))) {
                  return true;
               }

               Movement.setDestination(attackTile);
            }

            return true;
         }
      }
   }

   private boolean moveOrInteract() {
      if (isTrue(Reachable.isWalkable(this.room.end))) {
         if (isNotNull(Movement.getDestination()) && isTrue(Movement.getDestination().equals(this.nextRoom.forward))) {
            return false;
         } else {
            Movement.setDestination(this.nextRoom.forward);
            return true;
         }
      } else {
         TileObject obj = this.findNearestObject();
         if (isNull(obj)) {
            Movement.setDestination(this.room.origin.dx(16).dy(16));
            return true;
         } else if (isZero(this.localPlayer.isMoving() ? 1 : 0) && !isTrue(this.localPlayer.isAnimating())) {
            obj.interact(strings[2]);
            return true;
         } else {
            return false;
         }
      }
   }

   @Inject
   protected GuardiansTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
      super(plugin, config, client);
      this.lastAttackTick = 0;
   }

   private static String decryptXor(String input, String secret) {
      byte[] decodedBytes = Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8));
      String decoded = new String(decodedBytes, StandardCharsets.UTF_8);
      StringBuilder result = new StringBuilder();
      char[] key = secret.toCharArray();
      int k = 0;
      char[] chars = decoded.toCharArray();
      int length = chars.length;

      for(int i = 0; i < length; ++i) {
         char c = chars[i];
         result.append((char)(c ^ key[k % key.length]));
         ++k;
      }

      return String.valueOf(result);
   }

   private WorldPoint findAttackTile() {
      NPC guardian = NPCs.getNearest((npc) -> {
         return npc.getName().contains(strings[7]) && npc.hasAction(new String[]{strings[8]});
      });
      return this.getGuardianArea().getMeleeTiles(this.client).stream().filter(Reachable::isWalkable).min(Comparator.comparingDouble((pt) -> {
         return pt.distanceToHypotenuse(guardian.getWorldLocation());
      })).orElse(null);
   }

   private static String decryptDes(String input, String secret) {
      try {
         SecretKeySpec spec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(secret.getBytes(StandardCharsets.UTF_8)), 8), "DES");
         Cipher xf = Cipher.getInstance("DES");
         xf.init(2, spec);
         return new String(xf.doFinal(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   private static String decryptCipher(String input, String secret) {
      try {
         SecretKeySpec spec = new SecretKeySpec(MessageDigest.getInstance("").digest(secret.getBytes(StandardCharsets.UTF_8)), "");
         Cipher xf = Cipher.getInstance("");
         xf.init(2, spec);
         return new String(xf.doFinal(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   private WorldArea getGuardianArea() {
      List<NPC> guardians = NPCs.getAll((npc) -> {
         return npc.getName().contains(strings[9]) && npc.hasAction(new String[]{strings[10]});
      });
      if (isZero(guardians.size())) {
         return null;
      } else if (isEqual(guardians.size(), 2)) {
         WorldPoint first = guardians.get(0).getWorldLocation();
         WorldPoint second = guardians.get(1).getWorldLocation();
         System.out.println(strings[1]);
         return isAtLeast(first.getWorldX(), second.getWorldX()) && !isLess(first.getWorldY(), second.getWorldY()) ? new WorldArea(second.dx(-2).dy(-2), first.dx(3).dy(3)) : new WorldArea(first.dx(-2).dy(-2), second.dx(3).dy(3));
      } else {
         return new WorldArea(guardians.get(0).getWorldLocation().dx(-2).dy(-2), 6, 6);
      }
   }

   private TileObject findNearestObject() {
      return TileObjects.getNearest((object) -> {
         return object.getName().equals(strings[3]) && object.hasAction(new String[]{strings[4]}) && this.room.containsLocatable(object);
      });
   }

   private static boolean isEqual(int a, int b) {
      return a == b;
   }

   private static boolean isTrue(boolean a) {
      return a;
   }

   private static boolean isGreater(int a, int b) {
      return a > b;
   }

   private static boolean isNotNull(Object a) {
      return a != null;
   }

   private static boolean isSame(Object a, Object b) {
      return a == b;
   }

   private static boolean isZero(int a) {
      return a == 0;
   }

   private static boolean isNotSame(Object a, Object b) {
      return a != b;
   }

   private static boolean isAtMost(int a, int b) {
      return a <= b;
   }

   private static boolean isNull(Object a) {
      return a == null;
   }

   private static boolean isLess(int a, int b) {
      return a < b;
   }

   private static boolean isAtLeast(int a, int b) {
      return a >= b;
   }
}
