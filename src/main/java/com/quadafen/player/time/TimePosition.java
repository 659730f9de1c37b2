/*
 * Represents a point in time as a whole number of milliseconds. It is immutable and built only
 * through static factories, which all pass through fromMillis; that method hands back the shared
 * ZERO or MAX instance for 0 and Long.MAX_VALUE. Float seconds are rounded to the nearest
 * millisecond, and TimeUnit lengths are converted with truncation. Ordering, equality and hashing
 * use the millisecond count alone.
 */
package com.quadafen.player.time;

import java.io.Serializable;
import java.util.concurrent.TimeUnit;

public final class TimePosition implements Serializable, Comparable {
    public static final TimePosition MAX;
    public static final TimePosition ZERO;
    private static final long serialVersionUID = 8995635886109284696L;
    private final long millis;

    @Override // java.lang.Comparable
    public int compareTo(Object obj) {
        return compareTo((TimePosition) obj);
    }

    public static TimePosition fromSeconds(float seconds) {
        // Math.round on a float yields an int. For example, 2.25 s gives 2250 ms, and 0.0004 s
        // rounds to 0 and returns ZERO.
        return fromMillis(Math.round(1000.0f * seconds));
    }

    public static TimePosition of(long length, TimeUnit unit) {
        // TimeUnit conversion drops sub-millisecond parts, so 1500 microseconds become 1 ms. It
        // saturates on overflow, so a huge length in DAYS comes back as MAX.
        return fromMillis(TimeUnit.MILLISECONDS.convert(length, unit));
    }

    static {
        ZERO = new TimePosition(0L);
        MAX = new TimePosition(Long.MAX_VALUE);
    }

    private static TimePosition fromMillis(long millis) {
        if (millis == 0) {
            return ZERO;
        }
        if (millis >= Long.MAX_VALUE) {
            return MAX;
        }
        return new TimePosition(millis);
    }

    public static float secondsBetween(TimePosition start, TimePosition end) {
        // The result is signed: start 1000 ms and end 3500 ms give 2.5, and swapping them gives
        // -2.5.
        return (1.0f * ((float) (end.millis - start.millis))) / 1000.0f;
    }

    public static TimePosition plus(TimePosition position, float secondsToAdd) {
        return fromMillis(position.millis + Math.round(1000.0f * secondsToAdd));
    }

    public static TimePosition plusUnit(TimePosition position, long lengthToAdd, TimeUnit unit) {
        return fromMillis(position.millis + TimeUnit.MILLISECONDS.convert(lengthToAdd, unit));
    }

    private TimePosition(long millis) {
        this.millis = millis;
    }

    public int compareTo(TimePosition another) {
        return Long.compare(this.millis, another.millis);
    }

    @Override // java.lang.Object
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TimePosition)) {
            return false;
        }
        TimePosition that = (TimePosition) o;
        if (this.millis != that.millis) {
            return false;
        }
        return true;
    }

    @Override // java.lang.Object
    public int hashCode() {
        // Folds the high 32 bits into the low 32, as Long.hashCode does, so it agrees with equals.
        return (int) (this.millis ^ (this.millis >>> 32));
    }

    public String toString() {
        return "TimePosition(" + this.millis + ")";
    }
}
