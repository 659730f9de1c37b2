/*
 * Casts its argument to a JSONObject and returns BeaconSession.readConnectionType of it, so the
 * read can be passed where a Function is expected; the one instance is shared.
 */
package com.quadafen.android.player.analytics;

import com.quadafen.function.Function;

import org.json.JSONObject;

final class ConnectionTypeFunction implements Function {
    private static final ConnectionTypeFunction INSTANCE = new ConnectionTypeFunction();

    private ConnectionTypeFunction() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object o) {
        return BeaconTrackerFactory.BeaconSession.readConnectionType((JSONObject) o);
    }
}
