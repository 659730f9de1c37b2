/*
 * Returns AnalyticsReporter.isPrimaryPlaylist for the captured ContentItem on every getAsBoolean
 * call, so the answer follows the item's state at read time instead of at construction.
 */
package com.quadafen.android.player.plugin.analytics;

import com.quadafen.android.player.clip.ContentItem;
import com.quadafen.function.BooleanSupplier;

final class SeekableStateSupplier implements BooleanSupplier {
    private final ContentItem state;

    private SeekableStateSupplier(ContentItem state) {
        this.state = state;
    }

    public static BooleanSupplier of(ContentItem state) {
        return new SeekableStateSupplier(state);
    }

    @Override
    public boolean getAsBoolean() {
        return AnalyticsReporter.isPrimaryPlaylist(state);
    }
}
