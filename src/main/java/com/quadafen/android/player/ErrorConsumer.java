/*
 * A single shared, stateless Consumer that hands each InstrumentationSession it receives to
 * VideoPlaybackController$1.markPlayRequested.
 */
package com.quadafen.android.player;

import com.quadafen.android.player.instrumentation.InstrumentationSession;
import com.quadafen.function.Consumer;

final class ErrorConsumer implements Consumer {
    private static final ErrorConsumer INSTANCE = new ErrorConsumer();

    private ErrorConsumer() {
    }

    public static Consumer get() {
        return INSTANCE;
    }

    /**
     * A value that is not an InstrumentationSession fails the cast with ClassCastException.
     */
    @Override
    public void accept(Object streamer) {
        VideoPlaybackController$1.markPlayRequested((InstrumentationSession) streamer);
    }
}
