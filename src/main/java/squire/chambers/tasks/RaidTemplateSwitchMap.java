/*
 * Builds a lookup array that turns an InstanceTemplates constant into a small case number for a
 * switch, independent of where the constant sits in the enum. The static initializer fills
 * switchIndices first. It then sizes the map to the enum's full length and writes case numbers 1
 * to 19 into the slots of nineteen raid templates, in the order listed. Every other template's
 * slot keeps Java's default 0, which matches no case. Callers index the map with
 * template.ordinal().
 */
package squire.chambers.tasks;

import net.runelite.api.InstanceTemplates;

public class RaidTemplateSwitchMap {
   /**
    * Case numbers in the order the templates are assigned; entry i holds i+1.
    */
   private static int[] switchIndices;
   /**
    * Public so code elsewhere can index it by ordinal; final fixes only the array reference, so
    * its elements can still be written.
    */
   public static final int[] $SwitchMap$net$runelite$api$InstanceTemplates;

   static {
      // Must run before the map is filled, because every assignment below reads switchIndices;
      // reordering would throw a NullPointerException during class initialization.
      initSwitchIndices();
      // Sizing by values().length gives every ordinal of the running enum a slot, even for
      // templates that are never assigned.
      $SwitchMap$net$runelite$api$InstanceTemplates = new int[InstanceTemplates.values().length];
      // Each template gets its case number; templates missing from the running API are skipped.
      try {
         // Example: RAIDS_LOBBY's slot receives case 1, whatever its ordinal is.
         $SwitchMap$net$runelite$api$InstanceTemplates[InstanceTemplates.RAIDS_LOBBY.ordinal()] = switchIndices[0];
      } catch (NoSuchFieldError ignored) {
      }
      try {
         $SwitchMap$net$runelite$api$InstanceTemplates[InstanceTemplates.RAIDS_START.ordinal()] = switchIndices[1];
      } catch (NoSuchFieldError ignored) {
      }
      try {
         $SwitchMap$net$runelite$api$InstanceTemplates[InstanceTemplates.RAIDS_END.ordinal()] = switchIndices[2];
      } catch (NoSuchFieldError ignored) {
      }
      try {
         $SwitchMap$net$runelite$api$InstanceTemplates[InstanceTemplates.RAIDS_SCAVENGERS.ordinal()] = switchIndices[3];
      } catch (NoSuchFieldError ignored) {
      }
      try {
         $SwitchMap$net$runelite$api$InstanceTemplates[InstanceTemplates.RAIDS_SCAVENGERS2.ordinal()] = switchIndices[4];
      } catch (NoSuchFieldError ignored) {
      }
      try {
         $SwitchMap$net$runelite$api$InstanceTemplates[InstanceTemplates.RAIDS_SHAMANS.ordinal()] = switchIndices[5];
      } catch (NoSuchFieldError ignored) {
      }
      try {
         $SwitchMap$net$runelite$api$InstanceTemplates[InstanceTemplates.RAIDS_VASA.ordinal()] = switchIndices[6];
      } catch (NoSuchFieldError ignored) {
      }
      try {
         $SwitchMap$net$runelite$api$InstanceTemplates[InstanceTemplates.RAIDS_VANGUARDS.ordinal()] = switchIndices[7];
      } catch (NoSuchFieldError ignored) {
      }
      try {
         $SwitchMap$net$runelite$api$InstanceTemplates[InstanceTemplates.RAIDS_ICE_DEMON.ordinal()] = switchIndices[8];
      } catch (NoSuchFieldError ignored) {
      }
      try {
         $SwitchMap$net$runelite$api$InstanceTemplates[InstanceTemplates.RAIDS_THIEVING.ordinal()] = switchIndices[9];
      } catch (NoSuchFieldError ignored) {
      }
      try {
         $SwitchMap$net$runelite$api$InstanceTemplates[InstanceTemplates.RAIDS_FARMING.ordinal()] = switchIndices[10];
      } catch (NoSuchFieldError ignored) {
      }
      try {
         $SwitchMap$net$runelite$api$InstanceTemplates[InstanceTemplates.RAIDS_FARMING2.ordinal()] = switchIndices[11];
      } catch (NoSuchFieldError ignored) {
      }
      try {
         $SwitchMap$net$runelite$api$InstanceTemplates[InstanceTemplates.RAIDS_MUTTADILES.ordinal()] = switchIndices[12];
      } catch (NoSuchFieldError ignored) {
      }
      try {
         $SwitchMap$net$runelite$api$InstanceTemplates[InstanceTemplates.RAIDS_MYSTICS.ordinal()] = switchIndices[13];
      } catch (NoSuchFieldError ignored) {
      }
      try {
         $SwitchMap$net$runelite$api$InstanceTemplates[InstanceTemplates.RAIDS_TEKTON.ordinal()] = switchIndices[14];
      } catch (NoSuchFieldError ignored) {
      }
      try {
         $SwitchMap$net$runelite$api$InstanceTemplates[InstanceTemplates.RAIDS_TIGHTROPE.ordinal()] = switchIndices[15];
      } catch (NoSuchFieldError ignored) {
      }
      try {
         $SwitchMap$net$runelite$api$InstanceTemplates[InstanceTemplates.RAIDS_GUARDIANS.ordinal()] = switchIndices[16];
      } catch (NoSuchFieldError ignored) {
      }
      try {
         $SwitchMap$net$runelite$api$InstanceTemplates[InstanceTemplates.RAIDS_CRABS.ordinal()] = switchIndices[17];
      } catch (NoSuchFieldError ignored) {
      }
      try {
         // RAIDS_VESPULA is the last one listed and receives case 19.
         $SwitchMap$net$runelite$api$InstanceTemplates[InstanceTemplates.RAIDS_VESPULA.ordinal()] = switchIndices[18];
      } catch (NoSuchFieldError ignored) {
      }
   }

   /**
    * Produces 1 through 19, one per mapped template; adding a template needs a new entry here and
    * a matching assignment above.
    */
   private static void initSwitchIndices() {
      switchIndices = new int[19];
      switchIndices[0] = 1;
      switchIndices[1] = 2;
      switchIndices[2] = 3;
      switchIndices[3] = 4;
      switchIndices[4] = 5;
      switchIndices[5] = 6;
      switchIndices[6] = 7;
      switchIndices[7] = 8;
      switchIndices[8] = 9;
      switchIndices[9] = 10;
      switchIndices[10] = 11;
      switchIndices[11] = 12;
      switchIndices[12] = 13;
      switchIndices[13] = 14;
      switchIndices[14] = 15;
      switchIndices[15] = 16;
      switchIndices[16] = 17;
      switchIndices[17] = 18;
      switchIndices[18] = 19;
   }
}
