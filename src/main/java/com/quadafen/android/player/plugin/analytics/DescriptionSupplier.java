/*
 * Holds only the media item, so analytics gets the description from
 * AnalyticsReporter.getDescription at report time, and a changed item gives a fresh value.
 */
package com.quadafen.android.player.plugin.analytics;

import com.quadafen.android.player.clip.MediaItem;
import com.quadafen.function.StringSupplier;

/**
 * Returns the source's subtitle via AnalyticsReporter.getSubtitle, recomputed on every read.
 */
final class DescriptionSupplier implements StringSupplier {
    private final MediaItem source;

    private DescriptionSupplier(MediaItem source) {
        this.source = source;
    }

    public static StringSupplier of(MediaItem source) {
        return new DescriptionSupplier(source);
    }

    @Override
    public String getString() {
        return AnalyticsReporter.getDescription(source);
    }
}
