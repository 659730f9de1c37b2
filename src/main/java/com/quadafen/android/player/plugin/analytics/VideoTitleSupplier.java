/*
 * Supplies a MediaItem's video title through AnalyticsReporter.getVideoTitle, computed from the
 * captured item on each getString call rather than when the supplier is built.
 */
package com.quadafen.android.player.plugin.analytics;

import com.quadafen.android.player.clip.MediaItem;
import com.quadafen.function.StringSupplier;

final class VideoTitleSupplier implements StringSupplier {
    private final MediaItem source;

    private VideoTitleSupplier(MediaItem source) {
        this.source = source;
    }

    public static StringSupplier of(MediaItem source) {
        return new VideoTitleSupplier(source);
    }

    @Override
    public String getString() {
        return AnalyticsReporter.getVideoTitle(source);
    }
}
