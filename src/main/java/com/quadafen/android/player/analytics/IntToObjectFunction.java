/*
 * Passes an Integer argument to BeaconSession.nextIndex and returns the result, exposing that call
 * as a stateless Function shared through getInstance.
 */
package com.quadafen.android.player.analytics;

import com.quadafen.function.Function;

final class IntToObjectFunction implements Function {
    private static final IntToObjectFunction INSTANCE = new IntToObjectFunction();

    private IntToObjectFunction() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object o) {
        return BeaconTrackerFactory.BeaconSession.nextIndex((Integer) o);
    }
}
