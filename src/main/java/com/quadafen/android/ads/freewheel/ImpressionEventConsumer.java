/*
 * Adapter that forwards each InstrumentationSession it receives to the handleImpressionEvent
 * method of the ImpressionEventHandler it was built with, so that handler can be used where a
 * Consumer is expected.
 */
package com.quadafen.android.ads.freewheel;

import com.quadafen.function.Consumer;
import com.quadafen.android.player.instrumentation.InstrumentationSession;

final class ImpressionEventConsumer implements Consumer<InstrumentationSession> {

    /**
     * Fixed per instance; each call to of wraps its handler in a new consumer.
     */
    private final ImpressionEventHandler handler;

    private ImpressionEventConsumer(final ImpressionEventHandler handler) {
        this.handler = handler;
    }

    /**
     * @see #ImpressionEventConsumer(ImpressionEventHandler)
     */
    public static Consumer<InstrumentationSession> of(final ImpressionEventHandler handler) {
        return new ImpressionEventConsumer(handler);
    }

    @Override
    public void accept(final InstrumentationSession instrumentationSession) {
        handler.handleImpressionEvent(instrumentationSession);
    }
}
