/*
 * Passes an Integer argument to BeaconSession.toMillis and returns its result, so that conversion
 * can be used wherever a Function is expected, through one instance.
 */
package com.quadafen.android.player.analytics;

import com.quadafen.function.Function;

final class IntToLongFunction implements Function {
    private static final IntToLongFunction INSTANCE = new IntToLongFunction();

    private IntToLongFunction() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object o) {
        return BeaconTrackerFactory.BeaconSession.toMillis((Integer) o);
    }
}
