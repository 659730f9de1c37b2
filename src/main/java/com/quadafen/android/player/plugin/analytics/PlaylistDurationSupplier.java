/*
 * Holds the content item and defers AnalyticsReporter.getPlaylistDurationSeconds to each read, so
 * the reported duration follows the item; the static factory is the only way to create one.
 */
package com.quadafen.android.player.plugin.analytics;

import com.quadafen.android.player.clip.ContentItem;
import com.quadafen.function.LongSupplier;

/**
 * Supplies the playlist duration in seconds from AnalyticsReporter.getPlaylistDurationSeconds,
 * computed when asked.
 */
final class PlaylistDurationSupplier implements LongSupplier {
    private final ContentItem state;

    private PlaylistDurationSupplier(ContentItem state) {
        this.state = state;
    }

    public static LongSupplier of(ContentItem state) {
        return new PlaylistDurationSupplier(state);
    }

    @Override
    public long getAsLong() {
        return AnalyticsReporter.getPlaylistDurationSeconds(state);
    }
}
