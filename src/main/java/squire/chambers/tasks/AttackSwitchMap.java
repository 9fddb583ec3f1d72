/*
 * Builds a static lookup table that turns a ChamberPhase into a small case number, so code that
 * switches on a phase can index the table by ordinal and branch on the number it finds. The class
 * initializer first fills the constants array, then sizes the table to the enum, then writes
 * nineteen entries, one for each listed phase, each taken from the matching constants slot.
 */
package squire.chambers.tasks;

/**
 * Maps each ChamberPhase ordinal to a case number used when switching on an animation. Ordinals
 * with no entry below keep the array default of 0.
 */
class AttackSwitchMap {
   /**
    * Holds the case numbers in table order: slot i goes to the i-th phase written below, so
    * reordering either list changes which branch a phase takes.
    */
   private static int[] constants;
   /**
    * A phase's case number sits at that phase's ordinal, and switch code in this package reads it
    * from there.
    */
   static final int[] $SwitchMap$chambers$tasks$OlmAnimation;

   static {
      // This must run first because every assignment below reads constants, and a null array would
      // throw a NullPointerException that the NoSuchFieldError handlers do not catch, so class
      // initialization would fail.
      initConstants();
      // The table is sized from values() at class load, so every enum constant has a slot,
      // including phases that have no assignment below.
      $SwitchMap$chambers$tasks$OlmAnimation = new int[ChamberPhase.values().length];
      // Each entry is filled on its own; a constant missing at runtime is skipped.
      try {
         // The first three case numbers are string lengths, so the melee special, mage special and
         // mage phases get 1, 2 and 3.
         $SwitchMap$chambers$tasks$OlmAnimation[ChamberPhase.ANIM_SPEC_MELEE.ordinal()] = constants[0];
      } catch (NoSuchFieldError e) {
      }
      try {
         $SwitchMap$chambers$tasks$OlmAnimation[ChamberPhase.ANIM_SPEC_MAGE.ordinal()] = constants[1];
      } catch (NoSuchFieldError e) {
      }
      try {
         $SwitchMap$chambers$tasks$OlmAnimation[ChamberPhase.ANIM_MAGE.ordinal()] = constants[2];
      } catch (NoSuchFieldError e) {
      }
      try {
         $SwitchMap$chambers$tasks$OlmAnimation[ChamberPhase.ANIM_MELEE.ordinal()] = constants[3];
      } catch (NoSuchFieldError e) {
      }
      try {
         $SwitchMap$chambers$tasks$OlmAnimation[ChamberPhase.ANIM_RANG.ordinal()] = constants[4];
      } catch (NoSuchFieldError e) {
      }
      try {
         $SwitchMap$chambers$tasks$OlmAnimation[ChamberPhase.ANIM_EXHALE.ordinal()] = constants[5];
      } catch (NoSuchFieldError e) {
      }
      try {
         $SwitchMap$chambers$tasks$OlmAnimation[ChamberPhase.SHIELD_OPEN.ordinal()] = constants[6];
      } catch (NoSuchFieldError e) {
      }
      try {
         $SwitchMap$chambers$tasks$OlmAnimation[ChamberPhase.SHIELD_CLOSED.ordinal()] = constants[7];
      } catch (NoSuchFieldError e) {
      }
      try {
         $SwitchMap$chambers$tasks$OlmAnimation[ChamberPhase.HEAL_START_RANG.ordinal()] = constants[8];
      } catch (NoSuchFieldError e) {
      }
      try {
         $SwitchMap$chambers$tasks$OlmAnimation[ChamberPhase.HEAL_START_MAGE.ordinal()] = constants[9];
      } catch (NoSuchFieldError e) {
      }
      try {
         $SwitchMap$chambers$tasks$OlmAnimation[ChamberPhase.CD_EXH_START.ordinal()] = constants[10];
      } catch (NoSuchFieldError e) {
      }
      try {
         $SwitchMap$chambers$tasks$OlmAnimation[ChamberPhase.CD_EXH.ordinal()] = constants[11];
      } catch (NoSuchFieldError e) {
      }
      try {
         $SwitchMap$chambers$tasks$OlmAnimation[ChamberPhase.CD_EXH_END.ordinal()] = constants[12];
      } catch (NoSuchFieldError e) {
      }
      try {
         $SwitchMap$chambers$tasks$OlmAnimation[ChamberPhase.MAGE_END.ordinal()] = constants[13];
      } catch (NoSuchFieldError e) {
      }
      try {
         $SwitchMap$chambers$tasks$OlmAnimation[ChamberPhase.HEAL_END.ordinal()] = constants[14];
      } catch (NoSuchFieldError e) {
      }
      try {
         $SwitchMap$chambers$tasks$OlmAnimation[ChamberPhase.RANG_END.ordinal()] = constants[15];
      } catch (NoSuchFieldError e) {
      }
      try {
         $SwitchMap$chambers$tasks$OlmAnimation[ChamberPhase.HEAL_REAL.ordinal()] = constants[16];
      } catch (NoSuchFieldError e) {
      }
      try {
         $SwitchMap$chambers$tasks$OlmAnimation[ChamberPhase.HEAL_RANG.ordinal()] = constants[17];
      } catch (NoSuchFieldError e) {
      }
      try {
         $SwitchMap$chambers$tasks$OlmAnimation[ChamberPhase.HEAL_MAGE.ordinal()] = constants[18];
      } catch (NoSuchFieldError e) {
      }
   }

   /**
    * Fills nineteen slots, one for each phase entry in the static initializer, and evaluates each
    * value once when the class loads.
    */
   private static void initConstants() {
      // The size must be one more than the highest index the initializer reads, and that
      // initializer uses indexes 0 through 18.
      constants = new int[19];
      constants[0] = " ".length();
      constants[1] = "  ".length();
      constants[2] = "   ".length();
      constants[3] = 0x29 ^ 0x5E ^ (0x1B ^ 0x68);
      constants[4] = 0xD6 ^ 0x82 ^ (0x3B ^ 0x6A);
      constants[5] = 0xA5 ^ 0xA3;
      constants[6] = 49 + 14 - 13 + 119 ^ 132 + 173 - 140 + 9;
      constants[7] = 109 + 88 - 57 + 28 ^ 72 + 89 - 77 + 76;
      constants[8] = 4 + 124 - 39 + 78 ^ 77 + 76 - 15 + 36;
      constants[9] = 0xDA ^ 0x99 ^ (0x7D ^ 0x34);
      constants[10] = 0x44 ^ 0x4F;
      constants[11] = 0x1C ^ 0x10;
      constants[12] = 0x7E ^ 0x73;
      constants[13] = 0x8B ^ 0xB8 ^ (0x24 ^ 0x19);
      constants[14] = 176 + 167 - 201 + 61 ^ 118 + 29 - 112 + 161;
      constants[15] = 87 + 154 - 113 + 51 ^ 121 + 84 - 124 + 82;
      constants[16] = 0x32 ^ 0x23;
      constants[17] = 0x7E ^ 0x22 ^ (0x88 ^ 0xC6);
      constants[18] = 0xD0 ^ 0xA6 ^ (0x5E ^ 0x3B);
   }
}
