/*
 * Adapts a JSON object into a StringSupplier: it holds the object, and each getString call passes
 * it to AnalyticsReporter.getAdModel and returns that string.
 */
package com.quadafen.android.player.plugin.analytics;

import com.quadafen.function.StringSupplier;

import org.json.JSONObject;

final class JsonStringSupplier2 implements StringSupplier {
    private final JSONObject json;

    private JsonStringSupplier2(final JSONObject json)
    {
        this.json = json;
    }

    public static StringSupplier of(final JSONObject json)
    {
        return new JsonStringSupplier2(json);
    }

    @Override
    public String getString()
    {
        return AnalyticsReporter.getAdModel(json);
    }
}
