/*
 * Accumulates scout values across game ticks. On each tick, scoutPending keeps the largest value
 * RoomStateReader.getProgressBit() has returned since the last flush. Once
 * RoomStateReader.isFlagOneSet() reads false while a value is pending, that value is added to
 * scoutTotal, pending is cleared and scoutCount rises by one. reset() returns all three counters
 * to zero.
 */
package squire.chambers.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import net.runelite.api.Client;
import net.runelite.api.events.GameTick;
import net.runelite.client.eventbus.Subscribe;

@Singleton
public class RaidScoutTracker {
   @Inject
   Client client;
   @Inject
   SquireChambersPlugin plugin;
   @Inject
   SquireChambersConfig config;
   private int scoutTotal;
   private int scoutPending;
   private int scoutCount;
   /**
    * Holds 0 and 1, filled by the static initializer before any constructor runs, so the
    * constructor can read them.
    */
   private static int[] constants;

   public int getScoutCount() {
      return this.scoutCount;
   }

   private static boolean isNonZero(int paramInt) {
      return paramInt != 0;
   }

   private static boolean isZero(int paramInt) {
      return paramInt == 0;
   }

   public int getScoutTotal() {
      return this.scoutTotal;
   }

   private static boolean isGreater(int paramInt1, int paramInt2) {
      return paramInt1 > paramInt2;
   }

   public RaidScoutTracker() {
      this.scoutTotal = constants[0];
      this.scoutPending = constants[0];
      this.scoutCount = constants[0];
   }

   @Subscribe
   public void onGameTick(GameTick event) {
      int progress = RoomStateReader.getProgressBit();
      if (isGreater(progress, this.scoutPending)) {
         this.scoutPending = progress;
      }

      // Example: progress reads 2, then 4 with the flag set, then the flag clears; pending ends at
      // 4, total rises by 4 and count by 1.
      if (isZero(RoomStateReader.isFlagOneSet() ? 1 : 0) && isNonZero(this.scoutPending)) {
         this.scoutTotal += this.scoutPending;
         this.scoutPending = constants[0];
         this.scoutCount += constants[1];
      }
   }

   public void reset() {
      this.scoutPending = constants[0];
      this.scoutTotal = constants[0];
      this.scoutCount = constants[0];
   }

   public int getScoutPending() {
      return this.scoutPending;
   }

   private static void initConstants() {
      constants = new int[2];
      constants[0] = 0;
      constants[1] = 1;
   }

   static {
      initConstants();
   }
}
