/*
 * Immutable value pairing a RaidLayout with a firstScout flag, with value-based equals, hashCode
 * and toString. Equality and hashing both use exactly these two fields. So two instances that
 * compare equal also hash alike, as long as RaidLayout's own equals and hashCode agree. The
 * constants table supplies the true and false results and the hash terms.
 */
package squire.chambers.tasks;

public final class RaidScouted {
   private final RaidLayout raid;
   private final boolean firstScout;
   /**
    * Index 2 is the hash multiplier, 3 and 4 are the terms for a true or false flag, and 5 is the
    * term for a null raid.
    */
   private static int[] constants;

   static {
      initConstants();
   }

   @Override
   public boolean equals(Object other) {
      if (isSame(other, this)) {
         // constants[0] is 1, so this yields true. constants[1] is 0, and returns built
         // from it yield false.
         return constants[0] != 0;
      } else if (isZero(other instanceof RaidScouted ? 1 : 0)) {
         return constants[1] != 0;
      } else {
         // Reached only when other is a RaidScouted, so the cast cannot fail; the flag is compared
         // before the raid.
         RaidScouted that = (RaidScouted)other;
         if (notEqual(this.getFirstScout() ? 1 : 0, that.getFirstScout() ? 1 : 0)) {
            return constants[1] != 0;
         } else {
            Object this$raid = this.getRaid();
            Object other$raid = that.getRaid();
            // Null-safe raid comparison: two null raids are equal, a single null raid is not, and
            // otherwise RaidLayout.equals decides.
            if (isNull(this$raid)) {
               if (notNull(other$raid)) {
                  " ".length();
                  if (-" ".length() >= 0) {
                     return ((0xeb ^ 0xd5) & ~(25 + 174 - 102 + 30)) != 0;
                  }

                  return constants[1] != 0;
               }
            } else if (isZero(this$raid.equals(other$raid) ? 1 : 0)) {
               return constants[1] != 0;
            }

            return constants[0] != 0;
         }
      }
   }

   public RaidLayout getRaid() {
      return this.raid;
   }

   @Override
   public String toString() {
      return "RaidScouted(raid=" + this.getRaid() + ", firstScout=" + this.getFirstScout() + ")";
   }

   private static void initConstants() {
      constants = new int[6];
      constants[0] = 1;
      constants[1] = 0;
      constants[2] = 59;
      constants[3] = 79;
      constants[4] = 97;
      constants[5] = 43;
   }

   @Override
   public int hashCode() {
      int result = constants[0];
      // Example: firstScout true and raid null give 1*59+79 = 138, then 138*59+43 = 8185.
      result = result * constants[2] + (isNonZero(this.getFirstScout() ? 1 : 0) ? constants[3] : constants[4]);
      Object $raid = this.getRaid();
      return result * constants[2] + (isNull($raid) ? constants[5] : $raid.hashCode());
   }

   public boolean getFirstScout() {
      return this.firstScout;
   }

   private static boolean notNull(Object paramObject) {
      return paramObject != null;
   }

   private static boolean isNull(Object paramObject) {
      return paramObject == null;
   }

   private static boolean notEqual(int paramInt1, int paramInt2) {
      return paramInt1 != paramInt2;
   }

   private static boolean isZero(int paramInt) {
      return paramInt == 0;
   }

   private static boolean isNonZero(int paramInt) {
      return paramInt != 0;
   }

   private static boolean isSame(Object paramObject1, Object paramObject2) {
      return paramObject1 == paramObject2;
   }

   public RaidScouted(RaidLayout raid, boolean firstScout) {
      this.raid = raid;
      this.firstScout = firstScout;
   }
}
