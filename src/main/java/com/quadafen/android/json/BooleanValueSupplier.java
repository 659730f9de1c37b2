/*
 * Wraps a fixed boolean in a Supplier whose get call boxes it into a new Boolean object on every
 * call.
 */
package com.quadafen.android.json;

import com.quadafen.function.Supplier;

final class BooleanValueSupplier implements Supplier {
    private final boolean value;

    private BooleanValueSupplier(final boolean value) {
        this.value = value;
    }

    public static Supplier of(final boolean v) {
        return new BooleanValueSupplier(v);
    }

    @Override
    public Object get() {
        return new Boolean(value);
    }
}
