/*
 * Supplier that hands back the very Number reference it was built with, so null or any Number
 * subclass passes straight through unchanged.
 */
package com.quadafen.android.json;

import com.quadafen.function.Supplier;

final class NumberValueSupplier implements Supplier {
    private final Number value;

    private NumberValueSupplier(final Number value) {
        this.value = value;
    }

    public static Supplier of(final Number v) {
        return new NumberValueSupplier(v);
    }

    @Override
    public Object get() {
        return value;
    }
}
