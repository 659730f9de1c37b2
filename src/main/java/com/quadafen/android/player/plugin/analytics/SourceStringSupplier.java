package com.quadafen.android.player.plugin.analytics;

import com.quadafen.android.player.clip.MediaItem;
import com.quadafen.function.StringSupplier;

/**
 * Returns the source's subtitle via AnalyticsReporter.getSubtitle, recomputed on every read.
 */
final class SourceStringSupplier implements StringSupplier {
    private final MediaItem source;

    private SourceStringSupplier(MediaItem source) {
        this.source = source;
    }

    public static StringSupplier of(MediaItem source) {
        return new SourceStringSupplier(source);
    }

    @Override
    public String getString() {
        return AnalyticsReporter.getSubtitle(source);
    }
}
