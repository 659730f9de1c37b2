package com.quadafen.android.player.plugin.analytics;

import com.quadafen.android.player.clip.MediaItem;
import com.quadafen.function.StringSupplier;

/**
 * Returns the source's guid via AnalyticsReporter.getGuid, looked up on every read.
 */
final class SourceIdSupplier implements StringSupplier {
    private final MediaItem source;

    private SourceIdSupplier(MediaItem source) {
        this.source = source;
    }

    public static StringSupplier of(MediaItem source) {
        return new SourceIdSupplier(source);
    }

    @Override
    public String getString() {
        return AnalyticsReporter.getGuid(source);
    }
}
