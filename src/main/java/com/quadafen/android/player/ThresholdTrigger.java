package com.quadafen.android.player;

import java.util.concurrent.TimeUnit;

public class ThresholdTrigger {
   private static final int THRESHOLD_SECONDS = 20;
   private static final double THRESHOLD_FRACTION = 0.8D;
   private static final float PERCENT_SCALE = 100.0F;
   private final long durationSeconds;
   private final Runnable action;

   public ThresholdTrigger(long duration, TimeUnit durationUnit, Runnable action) {
       // toSeconds truncates, so 90500 ms becomes 90 s.
       this.durationSeconds = durationUnit.toSeconds(duration);
       this.action = action;
   }

   // Runs the action when the given value is at least 1 and the position is within the last 20 seconds or past 80% of the duration.
   public void checkAndRun(long position, TimeUnit positionUnit, float percent) {
       // For 100 s both limits are 80 s. For 300 s they are 280 s and 240 s, so 240 s is enough.
       // For 10 s, 10 - 20 is -10, so any position passes.
       if(percent >= 1.0F && (positionUnit.toSeconds(position) >= this.durationSeconds - 20L || positionUnit.toSeconds(position) >= (double)this.durationSeconds * 0.8D)) {
           this.action.run();
       }

   }
}
