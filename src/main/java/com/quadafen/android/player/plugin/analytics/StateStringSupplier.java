package com.quadafen.android.player.plugin.analytics;

import com.quadafen.android.player.clip.ContentItem;
import com.quadafen.function.StringSupplier;

/**
 * Supplies the playlist title from AnalyticsReporter.getPlaylistTitle, computed when asked.
 */
final class StateStringSupplier implements StringSupplier {
    private final ContentItem state;

    private StateStringSupplier(ContentItem state) {
        this.state = state;
    }

    public static StringSupplier of(ContentItem state) {
        return new StateStringSupplier(state);
    }

    @Override
    public String getString() {
        return AnalyticsReporter.getPlaylistTitle(state);
    }
}
