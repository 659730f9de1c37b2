package com.quadafen.android.player.plugin.analytics;

import com.quadafen.android.player.clip.ContentItem;
import com.quadafen.function.LongSupplier;

/**
 * Supplies the playlist duration in seconds from AnalyticsReporter.getPlaylistDurationSeconds,
 * computed when asked.
 */
final class StateValueSupplier implements LongSupplier {
    private final ContentItem state;

    private StateValueSupplier(ContentItem state) {
        this.state = state;
    }

    public static LongSupplier of(ContentItem state) {
        return new StateValueSupplier(state);
    }

    @Override
    public long getAsLong() {
        return AnalyticsReporter.getPlaylistDurationSeconds(state);
    }
}
