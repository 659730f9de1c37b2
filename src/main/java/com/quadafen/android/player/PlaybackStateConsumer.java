/*
 * A Consumer bound to a VideoPlaybackController that forwards each ContentItem to
 * VideoPlaybackController.access$7900, with the controller as the first argument.
 */
package com.quadafen.android.player;

import com.quadafen.android.player.clip.ContentItem;
import com.quadafen.function.Consumer;

final class PlaybackStateConsumer implements Consumer {
    private final VideoPlaybackController owner;

    private PlaybackStateConsumer(VideoPlaybackController owner) {
        this.owner = owner;
    }

    public static Consumer create(VideoPlaybackController owner) {
        return new PlaybackStateConsumer(owner);
    }

    /**
     * A non-ContentItem value throws ClassCastException.
     */
    @Override
    public void accept(Object contentItem) {
        VideoPlaybackController.access$7900(owner, (ContentItem) contentItem);
    }
}
