package com.quadafen.android.player.plugin.analytics;

import com.quadafen.android.player.clip.MediaItem;
import com.quadafen.function.BooleanSupplier;

/**
 * Returns AnalyticsReporter.isPlayable for the source, evaluated at each call.
 */
final class SourceFlagSupplier implements BooleanSupplier {
    private final MediaItem source;

    private SourceFlagSupplier(MediaItem source) {
        this.source = source;
    }

    public static BooleanSupplier of(MediaItem source) {
        return new SourceFlagSupplier(source);
    }

    @Override
    public boolean getAsBoolean() {
        return AnalyticsReporter.isPlayable(source);
    }
}
