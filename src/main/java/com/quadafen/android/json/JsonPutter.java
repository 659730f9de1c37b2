/*
 * Consumer bound to one JSONObject and key. JsonUtils.putValue runs it only when the Optional
 * holds a value.
 */
package com.quadafen.android.json;

import org.json.JSONObject;

import com.quadafen.function.Consumer;

final class JsonPutter implements Consumer {
    private final JSONObject json;
    private final String key;

    private JsonPutter(JSONObject json, String key) {
        this.json = json;
        this.key = key;
    }

    public static Consumer of(JSONObject json, String key) {
        return new JsonPutter(json, key);
    }

    private static Consumer create(JSONObject json, String key) {
        return new JsonPutter(json, key);
    }

    @Override
    public void accept(Object supplier) {
        // Writes through putObjectValue. Non-JSON values throw IllegalArgumentException, and a
        // failing put is logged without any retry.
        JsonUtils.putObjectValue(this.json, this.key, supplier);
    }
}
