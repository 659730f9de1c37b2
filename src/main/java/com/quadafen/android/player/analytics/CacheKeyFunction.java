/*
 * Maps a BeaconTrackerFactory.Milestone to BeaconSession.milestoneTimeMs of it, wrapping that call
 * as a Function with a single shared, stateless instance.
 */
package com.quadafen.android.player.analytics;

import com.quadafen.function.Function;

final class CacheKeyFunction implements Function {
    private static final CacheKeyFunction INSTANCE = new CacheKeyFunction();

    private CacheKeyFunction() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object o) {
        return BeaconTrackerFactory.BeaconSession.milestoneTimeMs((BeaconTrackerFactory.Milestone) o);
    }
}
