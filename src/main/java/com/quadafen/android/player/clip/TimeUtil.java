/*
 * clampedStart caps a non-negative time at a rendition's start time, or one less when the end is
 * exclusive; negative times become 0, and without a start time the value is returned unchanged.
 */
package com.quadafen.android.player.clip;

import java.util.concurrent.TimeUnit;

public class TimeUtil {

    public static long clampedStart(Rendition rendition, long val, boolean inclusiveEnd, TimeUnit tu) {
        return val < 0L ? 0L : (Long) rendition.getStartTime(tu).map(DurationFunction.of(val, inclusiveEnd)).orElse(val);
    }

    static Long clamp(long val, boolean inclusiveEnd, final Long min) {
        return Math.min(val, min - (inclusiveEnd ? 0 : 1));
    }
}
