/*
 * Reads a playlist URI string out of a captured JSONObject via AnalyticsReporter.getPlaylistUri
 * each time getString is called, not when the supplier is created.
 */
package com.quadafen.android.player.plugin.analytics;

import org.json.JSONObject;

import com.quadafen.function.StringSupplier;

final class PlaylistUriSupplier implements StringSupplier {
    private final JSONObject data;

    private PlaylistUriSupplier(JSONObject data) {
        this.data = data;
    }

    public static StringSupplier of(JSONObject data) {
        return new PlaylistUriSupplier(data);
    }

    @Override
    public String getString() {
        return AnalyticsReporter.getPlaylistUri(data);
    }
}
