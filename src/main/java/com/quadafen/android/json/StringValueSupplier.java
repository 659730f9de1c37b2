/*
 * Holds a String for JsonUtils.putString.
 */
package com.quadafen.android.json;

import com.quadafen.function.Supplier;

final class StringValueSupplier implements Supplier {
    private final String value;

    private StringValueSupplier(String value) {
        this.value = value;
    }

    public static Supplier of(String value) {
        return new StringValueSupplier(value);
    }

    private static Supplier create(String value) {
        return new StringValueSupplier(value);
    }

    @Override
    public Object get() {
        // A null string fails isJsonValue, so putString with null throws IllegalArgumentException
        // instead of storing anything.
        return JsonUtils.identityString(this.value);
    }
}
