/*
 * Stateless singleton Consumer that casts each item to CaptionTracker and passes it to
 * AdListener.disableTrack, the counterpart of CaptionStartConsumer.
 */
package com.quadafen.android.player.plugin.captions;

import com.quadafen.function.Consumer;

final class CaptionStopConsumer implements Consumer {
    private static final CaptionStopConsumer INSTANCE = new CaptionStopConsumer();

    private CaptionStopConsumer() {
    }

    public static Consumer of() {
        return INSTANCE;
    }

    @Override
    public void accept(final Object tracker) {
        AdListener.disableTrack((CaptionTracker) tracker);
    }
}
