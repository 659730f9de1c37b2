/*
 * Builds lap-style stopwatches: each one reads a LongProvider and, on every query, reports the
 * time since its previous reading.
 */
package com.quadafen.util2;

/**
 * Static utility methods to manage the creation of stop watches ({@link Clock}).
 */
public final class Stopwatches {

    public static Clock createStopwatch(LongProvider clock) {

        return new ElapsedStopwatch(clock);
    }

    private static class ElapsedStopwatch implements Clock {

        private final LongProvider clock;

        private long lastReading;

        private ElapsedStopwatch(LongProvider clock) {
            this.clock = clock;
            // Reads the clock at creation, so the first call measures from construction.
            this.lastReading = clock.value();
        }

        @Override
        public long getTimeMillis() {
            // For example, readings of 1000 at creation, 1250 and then 1300 return 250 and then
            // 50, because each call moves lastReading forward.
            long current = clock.value();
            final long last;
            try {
                last = lastReading;
            } finally {
                lastReading = current;
            }
            return current - last;
        }
    }

    public static LongProvider getSystemClock() {

        return SystemClock2.getInstance();
    }

    private Stopwatches() {}
}
