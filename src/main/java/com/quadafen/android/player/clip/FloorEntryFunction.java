/*
 * Function bound to one NavigableMap timeline that returns the entry with the greatest key at or
 * below a TimePosition argument, or null when no such key exists.
 */
package com.quadafen.android.player.clip;

import com.quadafen.function.Function;
import com.quadafen.player.time.TimePosition;

import java.util.NavigableMap;

final class FloorEntryFunction implements Function {

    private final NavigableMap timeline;

    private FloorEntryFunction(NavigableMap timeline) {
        this.timeline = timeline;
    }

    public static Function of(NavigableMap timeline) {
        return new FloorEntryFunction(timeline);
    }

    private static Function create(NavigableMap timeline) {
        return new FloorEntryFunction(timeline);
    }

    @Override
    public Object apply(Object o) {
        return this.timeline.floorEntry((TimePosition) o);
    }
}
