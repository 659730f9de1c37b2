/*
 * Binds an InstrumentationSession so that each RenditionAlternatives value delivered to accept is
 * passed, together with that session, to VideoPlaybackController$1.access$6900.
 */
package com.quadafen.android.player;

import com.quadafen.android.player.clip.RenditionAlternatives;
import com.quadafen.android.player.instrumentation.InstrumentationSession;
import com.quadafen.function.Consumer;

final class ConfigConsumer implements Consumer {
    private final InstrumentationSession owner;

    private ConfigConsumer(InstrumentationSession owner) {
        this.owner = owner;
    }

    public static Consumer create(InstrumentationSession owner) {
        return new ConfigConsumer(owner);
    }

    /**
     * The value is cast to RenditionAlternatives, so any other type throws ClassCastException
     * before the call.
     */
    @Override
    public void accept(Object parent) {
        VideoPlaybackController$1.access$6900(owner, (RenditionAlternatives) parent);
    }
}
