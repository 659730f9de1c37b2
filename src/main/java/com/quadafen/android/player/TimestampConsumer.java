/*
 * For a captured InstrumentationSession, passes each delivered value, cast to Long, to
 * VideoPlaybackController$1.putClipDuration.
 */
package com.quadafen.android.player;

import com.quadafen.android.player.instrumentation.InstrumentationSession;
import com.quadafen.function.Consumer;

final class TimestampConsumer implements Consumer {
    private final InstrumentationSession owner;

    private TimestampConsumer(InstrumentationSession owner) {
        this.owner = owner;
    }

    public static Consumer create(InstrumentationSession owner) {
        return new TimestampConsumer(owner);
    }

    /**
     * Non-Long values throw ClassCastException at the cast.
     */
    @Override
    public void accept(Object bufferDepth) {
        VideoPlaybackController$1.putClipDuration(owner, (Long) bufferDepth);
    }
}
