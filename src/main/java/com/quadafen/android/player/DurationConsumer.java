/*
 * Adapts VideoPlaybackController$1.putViewedDuration to the Consumer interface for a fixed
 * InstrumentationSession, treating each delivered value as a Long.
 */
package com.quadafen.android.player;

import com.quadafen.android.player.instrumentation.InstrumentationSession;
import com.quadafen.function.Consumer;

final class DurationConsumer implements Consumer {
    private final InstrumentationSession owner;

    private DurationConsumer(InstrumentationSession owner) {
        this.owner = owner;
    }

    public static Consumer create(InstrumentationSession owner) {
        return new DurationConsumer(owner);
    }

    /**
     * A non-Long value throws ClassCastException, while the cast alone lets null through to
     * putViewedDuration.
     */
    @Override
    public void accept(Object contentItem) {
        VideoPlaybackController$1.putViewedDuration(owner, (Long) contentItem);
    }
}
