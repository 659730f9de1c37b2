/*
 * Keeps a ContentItem and, for each InstrumentationSession given to accept, calls
 * VideoPlaybackController$1.access$7400 with the item first and the session second.
 */
package com.quadafen.android.player;

import com.quadafen.android.player.clip.ContentItem;
import com.quadafen.android.player.instrumentation.InstrumentationSession;
import com.quadafen.function.Consumer;

final class ResultConsumer implements Consumer {
    private final ContentItem result;

    private ResultConsumer(ContentItem result) {
        this.result = result;
    }

    public static Consumer create(ContentItem result) {
        return new ResultConsumer(result);
    }

    /**
     * Other value types throw ClassCastException.
     */
    @Override
    public void accept(Object player) {
        VideoPlaybackController$1.access$7400(result, (InstrumentationSession) player);
    }
}
