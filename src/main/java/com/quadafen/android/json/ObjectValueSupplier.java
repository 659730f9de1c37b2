/*
 * Holds the fallback value that putWithFallback retries with after a failed write.
 */
package com.quadafen.android.json;

import com.quadafen.function.Supplier;

final class ObjectValueSupplier implements Supplier {
    private final Object value;

    private ObjectValueSupplier(Object value) {
        this.value = value;
    }

    public static Supplier of(Object value) {
        return new ObjectValueSupplier(value);
    }

    private static Supplier create(Object value) {
        return new ObjectValueSupplier(value);
    }

    @Override
    public Object get() {
        // Returns the value unchanged, so the retry still passes isJsonValue, and a boxed Long
        // fallback counts as a Number.
        return JsonUtils.identityValue(this.value);
    }
}
