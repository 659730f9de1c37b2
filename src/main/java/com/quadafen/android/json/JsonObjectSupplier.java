/*
 * Supplies one fixed JSONObject to JsonUtils.putObject through putOrFallback.
 */
package com.quadafen.android.json;

import org.json.JSONObject;

import com.quadafen.function.Supplier;

final class JsonObjectSupplier implements Supplier {
    private final JSONObject json;

    private JsonObjectSupplier(JSONObject json) {
        this.json = json;
    }

    public static Supplier of(JSONObject json) {
        return new JsonObjectSupplier(json);
    }

    private static Supplier create(JSONObject json) {
        return new JsonObjectSupplier(json);
    }

    @Override
    public Object get() {
        // copyObject returns the same instance, so later edits to the caller's object show up in
        // the target. A null object fails isJsonValue.
        return JsonUtils.copyObject(this.json);
    }
}
