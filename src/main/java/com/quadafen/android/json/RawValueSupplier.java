/*
 * Holds the present value JsonPutRaw receives, for JsonUtils.putRawValue.
 */
package com.quadafen.android.json;

import com.quadafen.function.Supplier;

final class RawValueSupplier implements Supplier {
    private final Object value;

    private RawValueSupplier(Object value) {
        this.value = value;
    }

    public static Supplier of(Object value) {
        return new RawValueSupplier(value);
    }

    private static Supplier create(Object value) {
        return new RawValueSupplier(value);
    }

    @Override
    public Object get() {
        // Returned unchanged, so the value must already be a JSON type to pass isJsonValue.
        return JsonUtils.identityRaw(this.value);
    }
}
