/*
 * Adapts a LongSupplier to the Supplier that JsonUtils.putLongProviderOrDefault passes to
 * putWithFallback with a boxed fallback.
 */
package com.quadafen.android.json;

import com.quadafen.function.LongSupplier;
import com.quadafen.function.Supplier;

final class LongLazySupplier implements Supplier {

    private final LongSupplier provider;

    private LongLazySupplier(LongSupplier provider) {
        this.provider = provider;
    }

    public static Supplier of(LongSupplier provider) {
        return new LongLazySupplier(provider);
    }

    private static Supplier create(LongSupplier provider) {
        return new LongLazySupplier(provider);
    }

    @Override
    public Object get() {
        // Boxes the result to Long, a Number. The provider runs once for the type check and again
        // for the write.
        return this.provider.getAsLong();
    }
}
