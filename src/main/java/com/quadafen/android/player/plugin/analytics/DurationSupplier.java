/*
 * Defers the duration lookup for analytics: the item is held rather than a number, so each read
 * reflects the item as it is then.
 */
package com.quadafen.android.player.plugin.analytics;

import com.quadafen.android.player.clip.MediaItem;
import com.quadafen.function.LongSupplier;

/**
 * Returns the source's duration in seconds via AnalyticsReporter.getDurationSeconds, recomputed on
 * every read.
 */
final class DurationSupplier implements LongSupplier {
    private final MediaItem source;

    private DurationSupplier(MediaItem source) {
        this.source = source;
    }

    public static LongSupplier of(MediaItem source) {
        return new DurationSupplier(source);
    }

    @Override
    public long getAsLong() {
        return AnalyticsReporter.getDurationSeconds(source);
    }
}
