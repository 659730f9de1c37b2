/*
 * Captures a MediaItem, a ContentItem and an Optional. For each InstrumentationSession delivered
 * to accept, it calls VideoPlaybackController$1.initClipListeners with those values followed by
 * that session.
 */
package com.quadafen.android.player;

import com.quadafen.android.player.clip.ContentItem;
import com.quadafen.android.player.clip.MediaItem;
import com.quadafen.android.player.instrumentation.InstrumentationSession;
import com.quadafen.function.Consumer;
import com.quadafen.function.Optional;

final class MediaConsumer implements Consumer {
    private final MediaItem source;
    private final ContentItem session;
    /**
     * Held as given; this class neither checks nor unwraps the Optional.
     */
    private final Optional callback;

    private MediaConsumer(MediaItem source, ContentItem session, Optional callback) {
        this.source = source;
        this.session = session;
        this.callback = callback;
    }

    public static Consumer create(MediaItem source, ContentItem session, Optional callback) {
        return new MediaConsumer(source, session, callback);
    }

    /**
     * One instance can be applied to several sessions, and each session receives the same three
     * captured values; a non-InstrumentationSession argument throws ClassCastException.
     */
    @Override
    public void accept(Object player) {
        VideoPlaybackController$1.initClipListeners(source, session, callback, (InstrumentationSession) player);
    }
}
