/*
 * Stateless singleton Consumer that casts each item to CaptionTracker and passes it to
 * AdListener.enableTrack; one instance is reused since it holds no state.
 */
package com.quadafen.android.player.plugin.captions;

import com.quadafen.function.Consumer;

final class CaptionStartConsumer implements Consumer {
    private static final CaptionStartConsumer INSTANCE = new CaptionStartConsumer();

    private CaptionStartConsumer() {
    }

    public static Consumer of() {
        return INSTANCE;
    }

    @Override
    public void accept(final Object tracker) {
        AdListener.enableTrack((CaptionTracker) tracker);
    }
}
