/*
 * Supplies a string computed from a captured JSONObject; each getString call runs
 * AnalyticsReporter.resolveC3Code on that object, so the lookup happens only when the string is
 * read.
 */
package com.quadafen.android.player.plugin.analytics;

import org.json.JSONObject;

import com.quadafen.function.StringSupplier;

final class JsonTextSupplier implements StringSupplier {
    private final JSONObject data;

    private JsonTextSupplier(JSONObject data) {
        this.data = data;
    }

    public static StringSupplier of(JSONObject data) {
        return new JsonTextSupplier(data);
    }

    @Override
    public String getString() {
        return AnalyticsReporter.resolveC3Code(data);
    }
}
