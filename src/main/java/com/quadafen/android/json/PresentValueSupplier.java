/*
 * Holds the value taken from a present Optional for JsonUtils.putObjectValue.
 */
package com.quadafen.android.json;

import com.quadafen.function.Supplier;

final class PresentValueSupplier implements Supplier {
    private final Object value;

    private PresentValueSupplier(Object value) {
        this.value = value;
    }

    public static Supplier of(Object value) {
        return new PresentValueSupplier(value);
    }

    private static Supplier create(Object value) {
        return new PresentValueSupplier(value);
    }

    @Override
    public Object get() {
        // Returned unchanged. A non-JSON value makes the following isJsonValue check throw
        // IllegalArgumentException.
        return JsonUtils.identityObject(this.value);
    }
}
