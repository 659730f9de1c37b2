/*
 * Pairs two TimePosition values into an immutable range, built from explicit ends or from a start
 * plus a length. It tests whether a position falls inside the range and reports its signed length
 * in seconds. Ordering comes from TimePosition.compareTo, and equality and hash use both ends.
 */
package com.quadafen.player.time;

import java.util.concurrent.TimeUnit;

public final class TimeRange {
    public final TimePosition end;
    public final TimePosition start;

    public static TimeRange of(TimePosition start, TimePosition end) {
        return new TimeRange(start, end);
    }

    public static TimeRange fromStartAndSeconds(TimePosition start, float secondsLength) {
        return of(start, TimePosition.plus(start, secondsLength));
    }

    public static TimeRange fromStartAndUnit(TimePosition start, long length, TimeUnit unit) {
        return of(start, TimePosition.plusUnit(start, length, unit));
    }

    private TimeRange(TimePosition start, TimePosition end) {
        this.start = start;
        this.end = end;
    }

    public boolean contains(TimePosition position) {
        boolean contains;
        // When start is at or before end, the range is half-open [start, end). With start 0 and
        // end 1000 ms, 0 is inside and 1000 is not, and a range whose start equals its end
        // contains nothing.
        if (this.start.compareTo(this.end) <= 0) {
            contains = this.start.compareTo(position) <= 0 && position.compareTo(this.end) < 0;
        } else {
            // start lies after end: the range is (end, start]
            contains = this.end.compareTo(position) < 0 && position.compareTo(this.start) <= 0;
        }
        return contains;
    }

    public float getDuration() {
        // Negative when start lies after end.
        return TimePosition.secondsBetween(this.start, this.end);
    }

    @Override // java.lang.Object
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TimeRange)) {
            return false;
        }
        TimeRange that = (TimeRange) other;
        if (!this.start.equals(that.start) || !this.end.equals(that.end)) {
            return false;
        }
        return true;
    }

    @Override // java.lang.Object
    public int hashCode() {
        return (31 * this.start.hashCode()) + this.end.hashCode();
    }
}
