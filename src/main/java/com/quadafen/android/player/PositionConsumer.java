/*
 * For a fixed MediaItem, passes each InstrumentationSession handed to accept on to
 * VideoPlaybackController$1.access$7200, with that item first.
 */
package com.quadafen.android.player;

import com.quadafen.android.player.clip.MediaItem;
import com.quadafen.android.player.instrumentation.InstrumentationSession;
import com.quadafen.function.Consumer;

final class PositionConsumer implements Consumer {
    private final MediaItem source;

    private PositionConsumer(MediaItem source) {
        this.source = source;
    }

    public static Consumer create(MediaItem source) {
        return new PositionConsumer(source);
    }

    /**
     * A value of any other type throws ClassCastException.
     */
    @Override
    public void accept(Object player) {
        VideoPlaybackController$1.access$7200(source, (InstrumentationSession) player);
    }
}
