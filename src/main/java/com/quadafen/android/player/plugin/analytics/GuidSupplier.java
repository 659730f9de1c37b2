/*
 * Lets analytics carry a media item's guid as a lazy string. Only the item is stored, and the
 * factory exposes just the StringSupplier type.
 */
package com.quadafen.android.player.plugin.analytics;

import com.quadafen.android.player.clip.MediaItem;
import com.quadafen.function.StringSupplier;

/**
 * Returns the source's guid via AnalyticsReporter.getGuid, looked up on every read.
 */
final class GuidSupplier implements StringSupplier {
    private final MediaItem source;

    private GuidSupplier(MediaItem source) {
        this.source = source;
    }

    public static StringSupplier of(MediaItem source) {
        return new GuidSupplier(source);
    }

    @Override
    public String getString() {
        return AnalyticsReporter.getGuid(source);
    }
}
