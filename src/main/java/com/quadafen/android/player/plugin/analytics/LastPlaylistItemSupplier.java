/*
 * Answers whether a ContentItem is the last playlist item by asking a captured AnalyticsReporter
 * instance on each getAsBoolean call. It keeps the reporter itself because isLastPlaylistItem is
 * called on an instance, not statically.
 */
package com.quadafen.android.player.plugin.analytics;

import com.quadafen.android.player.clip.ContentItem;
import com.quadafen.function.BooleanSupplier;

final class LastPlaylistItemSupplier implements BooleanSupplier {
    private final AnalyticsReporter core;
    private final ContentItem state;

    private LastPlaylistItemSupplier(AnalyticsReporter core, ContentItem state) {
        this.core = core;
        this.state = state;
    }

    public static BooleanSupplier of(AnalyticsReporter core, ContentItem state) {
        return new LastPlaylistItemSupplier(core, state);
    }

    @Override
    public boolean getAsBoolean() {
        return core.isLastPlaylistItem(state);
    }
}
