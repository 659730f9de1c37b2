/*
 * Produces a player name string from a captured JSONObject; each getString call delegates to
 * AnalyticsReporter.getNetworkPlayerName, so the name is read from the object at call time.
 */
package com.quadafen.android.player.plugin.analytics;

import org.json.JSONObject;

import com.quadafen.function.StringSupplier;

final class MediaPlayerNameSupplier implements StringSupplier {
    private final JSONObject data;

    private MediaPlayerNameSupplier(JSONObject data) {
        this.data = data;
    }

    public static StringSupplier of(JSONObject data) {
        return new MediaPlayerNameSupplier(data);
    }

    @Override
    public String getString() {
        return AnalyticsReporter.getNetworkPlayerName(data);
    }
}
