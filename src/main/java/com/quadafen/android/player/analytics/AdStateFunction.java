/*
 * Adapts an AdSession to the shared Function interface by casting the argument and returning
 * BeaconSession.adStateOf for it; a single stateless instance is shared.
 */
package com.quadafen.android.player.analytics;

import com.quadafen.android.player.api.AdSession;
import com.quadafen.function.Function;

final class AdStateFunction implements Function {
    private static final AdStateFunction INSTANCE = new AdStateFunction();

    private AdStateFunction() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object o) {
        return BeaconTrackerFactory.BeaconSession.adStateOf((AdSession) o);
    }
}
