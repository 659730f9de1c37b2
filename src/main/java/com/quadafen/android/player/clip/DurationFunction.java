/*
 * Function that clamps a Long argument through TimeUtil.clamp, using the position and inclusive
 * flag fixed at creation; TimeUtil.clampedStart maps a rendition's start time through it.
 */
package com.quadafen.android.player.clip;

import com.quadafen.function.Function;

final class DurationFunction implements Function {

    private final long position;
    private final boolean inclusive;

    private DurationFunction(long position, boolean inclusive) {
        this.position = position;
        this.inclusive = inclusive;
    }

    public static Function of(long position, boolean inclusive) {
        return new DurationFunction(position, inclusive);
    }

    private static Function create(long position, boolean inclusive) {
        return new DurationFunction(position, inclusive);
    }

    @Override
    public Object apply(Object o) {
        // With position 8000 and inclusive false, an argument of 5000 gives min(8000, 4999) =
        // 4999; a null argument fails on unboxing.
        return TimeUtil.clamp(position, inclusive, (Long) o);
    }
}
