/*
 * Defers AnalyticsReporter.getPlaylistLength for the held content item until read time. The
 * private constructor leaves the factory, typed as LongSupplier, as the only way to create one.
 */
package com.quadafen.android.player.plugin.analytics;

import com.quadafen.android.player.clip.ContentItem;
import com.quadafen.function.LongSupplier;

/**
 * Supplies the playlist size from AnalyticsReporter.getPlaylistSize, computed when asked.
 */
final class PlaylistLengthSupplier implements LongSupplier {
    private final ContentItem state;

    private PlaylistLengthSupplier(ContentItem state) {
        this.state = state;
    }

    public static LongSupplier of(ContentItem state) {
        return new PlaylistLengthSupplier(state);
    }

    @Override
    public long getAsLong() {
        return AnalyticsReporter.getPlaylistLength(state);
    }
}
