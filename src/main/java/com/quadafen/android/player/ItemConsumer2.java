/*
 * For a captured InstrumentationSession, passes each MediaClip given to accept on to
 * VideoPlaybackController$1.access$6800.
 */
package com.quadafen.android.player;

import com.quadafen.android.player.instrumentation.InstrumentationSession;
import com.quadafen.function.Consumer;

final class ItemConsumer2 implements Consumer {
    private final InstrumentationSession owner;

    private ItemConsumer2(InstrumentationSession owner) {
        this.owner = owner;
    }

    public static Consumer create(InstrumentationSession owner) {
        return new ItemConsumer2(owner);
    }

    /**
     * A value of another type throws ClassCastException at the cast.
     */
    @Override
    public void accept(Object item) {
        VideoPlaybackController$1.access$6800(owner, (MediaClip) item);
    }
}
