/*
 * Wraps a fixed int in a Supplier whose get returns a freshly boxed Integer holding that value on
 * each call.
 */
package com.quadafen.android.json;

import com.quadafen.function.Supplier;

final class IntValueSupplier implements Supplier {
    private final int of;

    private IntValueSupplier(final int of) {
        this.of = of;
    }

    public static Supplier of(final int of) {
        return new IntValueSupplier(of);
    }

    @Override
    public Object get() {
        return new Integer(of);
    }
}
