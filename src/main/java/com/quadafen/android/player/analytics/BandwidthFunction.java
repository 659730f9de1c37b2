/*
 * Casts its argument to a JSONObject and returns what BeaconSession.readBandwidth reads from it,
 * exposing that call as a Function through one shared instance.
 */
package com.quadafen.android.player.analytics;

import com.quadafen.function.Function;

import org.json.JSONObject;

final class BandwidthFunction implements Function {
    private static final BandwidthFunction INSTANCE = new BandwidthFunction();

    private BandwidthFunction() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object o) {
        return BeaconTrackerFactory.BeaconSession.readBandwidth((JSONObject) o);
    }
}
