/*
 * Carries a VideoPlaybackController together with a timeout and its TimeUnit, and forwards each
 * ContentItem to VideoPlaybackController.access$7400 along with those three values.
 */
package com.quadafen.android.player;

import com.quadafen.android.player.clip.ContentItem;
import com.quadafen.function.Consumer;

import java.util.concurrent.TimeUnit;

final class TimedStateConsumer implements Consumer {
    private final VideoPlaybackController owner;
    /**
     * Stored exactly as passed, with no range check here, so zero or negative values reach
     * access$7400 unchanged.
     */
    private final long timeout;
    private final TimeUnit unit;

    private TimedStateConsumer(final VideoPlaybackController owner, final long timeout, final TimeUnit unit) {
        this.owner = owner;
        this.timeout = timeout;
        this.unit = unit;
    }

    public static Consumer create(final VideoPlaybackController owner, final long timeout, final TimeUnit unit) {
        return new TimedStateConsumer(owner, timeout, unit);
    }

    /**
     * A non-ContentItem value throws ClassCastException.
     */
    @Override
    public void accept(Object contentItem) {
        VideoPlaybackController.access$7400(owner, timeout, unit, (ContentItem) contentItem);
    }
}
