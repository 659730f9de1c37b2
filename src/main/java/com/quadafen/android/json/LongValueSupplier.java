/*
 * Wraps a fixed long in a Supplier; get boxes the stored value into a new Long on each call, never
 * sharing one object.
 */
package com.quadafen.android.json;

import com.quadafen.function.Supplier;

final class LongValueSupplier implements Supplier {
    private final long value;

    private LongValueSupplier(final long value) {
        this.value = value;
    }

    public static Supplier of(final long value) {
        return new LongValueSupplier(value);
    }

    @Override
    public Object get() {
        return new Long(value);
    }
}
