/*
 * Supplies one fixed JSONArray to JsonUtils.putArray through putOrFallback.
 */
package com.quadafen.android.json;

import org.json.JSONArray;

import com.quadafen.function.Supplier;

final class JsonArraySupplier implements Supplier {
    private final JSONArray array;

    private JsonArraySupplier(JSONArray array) {
        this.array = array;
    }

    public static Supplier of(JSONArray array) {
        return new JsonArraySupplier(array);
    }

    private static Supplier create(JSONArray array) {
        return new JsonArraySupplier(array);
    }

    @Override
    public Object get() {
        // copyArray returns the same instance, so the stored array is the caller's own. A null
        // array fails isJsonValue with IllegalArgumentException.
        return JsonUtils.copyArray(this.array);
    }
}
