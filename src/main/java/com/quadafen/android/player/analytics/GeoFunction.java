/*
 * Wraps BeaconSession.readGeo as a Function over a JSONObject argument; the singleton holds no
 * state, so getInstance can hand it out freely.
 */
package com.quadafen.android.player.analytics;

import com.quadafen.function.Function;

import org.json.JSONObject;

final class GeoFunction implements Function {
    private static final GeoFunction INSTANCE = new GeoFunction();

    private GeoFunction() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object o) {
        return BeaconTrackerFactory.BeaconSession.readGeo((JSONObject) o);
    }
}
