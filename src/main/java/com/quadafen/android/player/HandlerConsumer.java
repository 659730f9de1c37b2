/*
 * Carries a VideoPlaybackController$1 instance, a PlayheadInterval and an
 * AdSession.AdSessionListener, and passes all of them to VideoPlaybackController$1.access$5000
 * along with each InstrumentationSession it is given.
 */
package com.quadafen.android.player;

import com.quadafen.android.player.api.AdSession;
import com.quadafen.android.player.clip.PlayheadInterval;
import com.quadafen.android.player.instrumentation.InstrumentationSession;
import com.quadafen.function.Consumer;

final class HandlerConsumer implements Consumer {
    /**
     * access$5000 is called statically, so this owner goes in as its first argument rather than
     * being the receiver.
     */
    private final VideoPlaybackController$1 owner;
    private final PlayheadInterval source;
    private final AdSession.AdSessionListener item;

    private HandlerConsumer(VideoPlaybackController$1 owner, PlayheadInterval source, AdSession.AdSessionListener item) {
        this.owner = owner;
        this.source = source;
        this.item = item;
    }

    public static Consumer create(VideoPlaybackController$1 owner, PlayheadInterval source, AdSession.AdSessionListener item) {
        return new HandlerConsumer(owner, source, item);
    }

    /**
     * The incoming value must be an InstrumentationSession; any other type throws
     * ClassCastException.
     */
    @Override
    public void accept(Object session) {
        VideoPlaybackController$1.access$5000(owner, source, item, (InstrumentationSession) session);
    }
}
