/*
 * Receives a value, casts it to UriTemplate and records it as a playlist id in the captured
 * JSONObject through AnalyticsReporter.putPlaylistId; a value of any other type fails the cast.
 */
package com.quadafen.android.player.plugin.analytics;

import com.quadafen.util2.UriTemplate;

import org.json.JSONObject;

import com.quadafen.function.Consumer;

final class PlaylistIdConsumer implements Consumer {
    private final JSONObject data;

    private PlaylistIdConsumer(JSONObject data) {
        this.data = data;
    }

    public static Consumer of(JSONObject data) {
        return new PlaylistIdConsumer(data);
    }

    @Override
    public void accept(final Object value) {
        AnalyticsReporter.putPlaylistId(data, (UriTemplate) value);
    }
}
