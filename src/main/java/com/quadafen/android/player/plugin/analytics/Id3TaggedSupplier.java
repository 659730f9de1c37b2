/*
 * Asks AnalyticsReporter.isId3Tagged about the held item whenever the value is read, so analytics
 * sees the item's state at report time rather than at wrapping.
 */
package com.quadafen.android.player.plugin.analytics;

import com.quadafen.android.player.clip.MediaItem;
import com.quadafen.function.BooleanSupplier;

/**
 * Returns AnalyticsReporter.isPlayable for the source, evaluated at each call.
 */
final class Id3TaggedSupplier implements BooleanSupplier {
    private final MediaItem source;

    private Id3TaggedSupplier(MediaItem source) {
        this.source = source;
    }

    public static BooleanSupplier of(MediaItem source) {
        return new Id3TaggedSupplier(source);
    }

    @Override
    public boolean getAsBoolean() {
        return AnalyticsReporter.isId3Tagged(source);
    }
}
