package com.quadafen.android.player.plugin.analytics;

import com.quadafen.android.player.clip.ContentItem;
import com.quadafen.function.LongSupplier;

/**
 * Supplies the playlist size from AnalyticsReporter.getPlaylistSize, computed when asked.
 */
final class StateTimeSupplier implements LongSupplier {
    private final ContentItem state;

    private StateTimeSupplier(ContentItem state) {
        this.state = state;
    }

    public static LongSupplier of(ContentItem state) {
        return new StateTimeSupplier(state);
    }

    @Override
    public long getAsLong() {
        return AnalyticsReporter.getPlaylistSize(state);
    }
}
