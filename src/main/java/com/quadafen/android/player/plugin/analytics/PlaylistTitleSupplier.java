/*
 * Holds a ContentItem behind the StringSupplier interface; the private constructor is reached only
 * through the of factory.
 */
package com.quadafen.android.player.plugin.analytics;

import com.quadafen.android.player.clip.ContentItem;
import com.quadafen.function.StringSupplier;

/**
 * Supplies the playlist title from AnalyticsReporter.getPlaylistTitle, computed when asked.
 */
final class PlaylistTitleSupplier implements StringSupplier {
    private final ContentItem state;

    private PlaylistTitleSupplier(ContentItem state) {
        this.state = state;
    }

    public static StringSupplier of(ContentItem state) {
        return new PlaylistTitleSupplier(state);
    }

    @Override
    public String getString() {
        // Nothing is cached here, so each call delegates again with the held item.
        return AnalyticsReporter.getPlaylistTitle(state);
    }
}
