/*
 * Stateless singleton Consumer that passes each InstrumentationSession to the static
 * ImpressionEventHandler.finishImpression; unlike ImpressionEventConsumer it needs no handler
 * instance.
 */
package com.quadafen.android.ads.freewheel;

import com.quadafen.function.Consumer;
import com.quadafen.android.player.instrumentation.InstrumentationSession;

final class ImpressionFinishConsumer implements Consumer<InstrumentationSession> {

    private static final ImpressionFinishConsumer INSTANCE = new ImpressionFinishConsumer();

    private ImpressionFinishConsumer() {
        // singleton
    }

    public static Consumer<InstrumentationSession> getInstance() {
        return INSTANCE;
    }

    @Override
    public void accept(InstrumentationSession instrumentationSession) {
        ImpressionEventHandler.finishImpression(instrumentationSession);
    }
}
