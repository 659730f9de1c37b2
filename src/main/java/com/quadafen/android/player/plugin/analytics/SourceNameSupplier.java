package com.quadafen.android.player.plugin.analytics;

import com.quadafen.android.player.clip.MediaItem;
import com.quadafen.function.StringSupplier;

/**
 * Returns the source's media id via AnalyticsReporter.getMediaId, looked up on every read.
 */
final class SourceNameSupplier implements StringSupplier {
    private final MediaItem source;

    private SourceNameSupplier(MediaItem source) {
        this.source = source;
    }

    public static StringSupplier of(MediaItem source) {
        return new SourceNameSupplier(source);
    }

    @Override
    public String getString() {
        return AnalyticsReporter.getMediaId(source);
    }
}
