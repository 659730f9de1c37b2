/*
 * Adapts an AdSession to the shared Function interface by casting the argument and returning
 * BeaconSession.adIdOf for it; one stateless instance is reused.
 */
package com.quadafen.android.player.analytics;

import com.quadafen.android.player.api.AdSession;
import com.quadafen.function.Function;

final class AdIdFunction implements Function {
    private static final AdIdFunction INSTANCE = new AdIdFunction();

    private AdIdFunction() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object o) {
        return BeaconTrackerFactory.BeaconSession.adIdOf((AdSession) o);
    }
}
