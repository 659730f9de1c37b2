/*
 * A shared consumer with no state that passes each instrumentation session to
 * AdSessionHandler.reportMetadataError. This lets that static step be used wherever a Consumer of
 * sessions is expected.
 */
package com.quadafen.android.ads.freewheel;

import com.quadafen.android.player.instrumentation.InstrumentationSession;
import com.quadafen.function.Consumer;

final class MetadataErrorConsumer implements Consumer<InstrumentationSession> {
    private static final MetadataErrorConsumer INSTANCE = new MetadataErrorConsumer();

    private MetadataErrorConsumer() {
    }

    public static Consumer<InstrumentationSession> getInstance() {
        return INSTANCE;
    }

    @Override
    public void accept(InstrumentationSession session) {
        AdSessionHandler.reportMetadataError(session);
    }
}
