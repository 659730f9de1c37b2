/*
 * Consumer bound to one JSONObject and key. JsonUtils.putWithCallbacks hands it to
 * Optional.ifPresent, so it writes the present value.
 */
package com.quadafen.android.json;

import org.json.JSONObject;

import com.quadafen.function.Consumer;

final class JsonPutRaw implements Consumer {
    private final JSONObject json;
    private final String key;

    private JsonPutRaw(JSONObject json, String key) {
        this.json = json;
        this.key = key;
    }

    public static Consumer of(JSONObject json, String key) {
        return new JsonPutRaw(json, key);
    }

    private static Consumer create(JSONObject json, String key) {
        return new JsonPutRaw(json, key);
    }

    @Override
    public void accept(Object supplier) {
        // Goes through putRawValue and the isJsonValue check. A value that is not a JSON type
        // throws IllegalArgumentException here.
        JsonUtils.putRawValue(this.json, this.key, supplier);
    }
}
