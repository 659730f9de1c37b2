/*
 * Binds one BeaconSession and, on each accept, casts the argument to String and hands it to that
 * session's setNetworkInfo, so a Consumer callback can update the session's network info.
 */
package com.quadafen.android.player.analytics;

import com.quadafen.function.Consumer;

final class StringConsumer implements Consumer {
    private final BeaconTrackerFactory.BeaconSession session;

    private StringConsumer(BeaconTrackerFactory.BeaconSession session) {
        this.session = session;
    }

    public static Consumer of(BeaconTrackerFactory.BeaconSession session) {
        return new StringConsumer(session);
    }

    private static Consumer create(BeaconTrackerFactory.BeaconSession session) {
        return new StringConsumer(session);
    }

    @Override
    public void accept(Object o) {
        this.session.setNetworkInfo((String) o);
    }
}
