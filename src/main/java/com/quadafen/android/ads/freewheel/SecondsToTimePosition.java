/*
 * Stateless singleton Function that turns a number of seconds given as a Float into a TimePosition
 * through TimePosition.fromSeconds, for use where a Function from Float to position is expected.
 */
package com.quadafen.android.ads.freewheel;

import com.quadafen.function.Function;
import com.quadafen.player.time.TimePosition;

final class SecondsToTimePosition implements Function<Float, TimePosition> {

    private static final SecondsToTimePosition INSTANCE = new SecondsToTimePosition();

    private SecondsToTimePosition() {
        // singleton
    }

    public static Function<Float, TimePosition> getInstance() {
        return INSTANCE;
    }

    @Override
    public TimePosition apply(final Float seconds) {
        return TimePosition.fromSeconds(seconds);
    }
}
