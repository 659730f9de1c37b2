/*
 * Defers an item index lookup by capturing a ContentItem and a MediaItem at construction. On each
 * getAsLong call it asks AnalyticsReporter.getItemIndex for the index, so nothing is computed
 * until the value is read.
 */
package com.quadafen.android.player.plugin.analytics;

import com.quadafen.android.player.clip.ContentItem;
import com.quadafen.android.player.clip.MediaItem;
import com.quadafen.function.LongSupplier;

final class ItemIndexSupplier implements LongSupplier {
    private final ContentItem state;
    private final MediaItem source;

    private ItemIndexSupplier(ContentItem state, MediaItem source) {
        this.state = state;
        this.source = source;
    }

    public static LongSupplier of(ContentItem state, MediaItem source) {
        return new ItemIndexSupplier(state, source);
    }

    @Override
    public long getAsLong() {
        return AnalyticsReporter.getItemIndex(state, source);
    }
}
