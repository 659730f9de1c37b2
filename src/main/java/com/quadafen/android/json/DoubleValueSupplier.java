/*
 * Wraps a fixed double in a Supplier; get boxes it into a new Double on every call, so results are
 * equal but distinct objects.
 */
package com.quadafen.android.json;

import com.quadafen.function.Supplier;

final class DoubleValueSupplier implements Supplier {
    private final double value;

    private DoubleValueSupplier(final double value) {
        this.value = value;
    }

    public static Supplier of(final double v) {
        return new DoubleValueSupplier(v);
    }

    @Override
    public Object get() {
        return new Double(value);
    }
}
