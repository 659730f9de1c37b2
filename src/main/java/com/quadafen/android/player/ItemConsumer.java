/*
 * A Consumer bound to one VideoPlaybackController that feeds each AdSession it receives into
 * VideoPlaybackController.access$8600, with that controller as the first argument.
 */
package com.quadafen.android.player;

import com.quadafen.android.player.api.AdSession;
import com.quadafen.function.Consumer;

final class ItemConsumer implements Consumer {
    private final VideoPlaybackController owner;

    private ItemConsumer(VideoPlaybackController owner) {
        this.owner = owner;
    }

    public static Consumer create(VideoPlaybackController owner) {
        return new ItemConsumer(owner);
    }

    /**
     * A non-AdSession value fails the cast before the call is made.
     */
    @Override
    public void accept(Object item) {
        VideoPlaybackController.access$8600(owner, (AdSession) item);
    }
}
