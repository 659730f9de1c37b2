/*
 * Pairs a captured InstrumentationSessionSource and AdSession.AdSessionListener with an
 * AtomicBoolean supplied at accept time, and passes all three to
 * VideoPlaybackController$1.notifyFirstFrameOnce.
 */
package com.quadafen.android.player;

import com.quadafen.android.player.api.AdSession;
import com.quadafen.android.player.instrumentation.InstrumentationSessionSource;
import com.quadafen.function.Consumer;

import java.util.concurrent.atomic.AtomicBoolean;

final class FlagConsumer implements Consumer {
    private final InstrumentationSessionSource owner;
    private final AdSession.AdSessionListener item;

    private FlagConsumer(InstrumentationSessionSource owner, AdSession.AdSessionListener item) {
        this.owner = owner;
        this.item = item;
    }

    public static Consumer create(InstrumentationSessionSource owner, AdSession.AdSessionListener item) {
        return new FlagConsumer(owner, item);
    }

    /**
     * The AtomicBoolean comes from the caller rather than from this object, so whoever supplies it
     * decides whether separate accept calls share one flag; a non-AtomicBoolean value throws
     * ClassCastException.
     */
    @Override
    public void accept(Object firstFrame) {
        VideoPlaybackController$1.notifyFirstFrameOnce(owner, item, (AtomicBoolean) firstFrame);
    }
}
