/*
 * Passes each value, cast to String, to AnalyticsReporter.defaultPlaylistTitle and returns its
 * result. A null input passes through the cast as null.
 */
package com.quadafen.android.player.plugin.analytics;

import com.quadafen.function.Function;

/**
 * Stateless singleton mapping a String to AnalyticsReporter.defaultPlaylistTitle. Non-String input
 * throws ClassCastException.
 */
final class PlaylistTitleFallback implements Function {
    private static final PlaylistTitleFallback INSTANCE = new PlaylistTitleFallback();

    private PlaylistTitleFallback() {

    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(final Object value) {
        return AnalyticsReporter.defaultPlaylistTitle((String) value);
    }
}
