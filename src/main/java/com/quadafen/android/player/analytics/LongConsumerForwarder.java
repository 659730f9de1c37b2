/*
 * Consumer that casts each accepted object to Long and forwards it to its session's
 * recordBufferedMs; a non-Long value, even an Integer, throws ClassCastException.
 */
package com.quadafen.android.player.analytics;

import com.quadafen.function.Consumer;

final class LongConsumerForwarder implements Consumer {
    private final BeaconTrackerFactory.BeaconSession session;

    private LongConsumerForwarder(BeaconTrackerFactory.BeaconSession session) {
        this.session = session;
    }

    public static Consumer of(BeaconTrackerFactory.BeaconSession session) {
        return new LongConsumerForwarder(session);
    }

    @Override
    public void accept(Object value) {
        session.recordBufferedMs((Long) value);
    }
}
