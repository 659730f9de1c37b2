/*
 * Wraps a LongSupplier as the Supplier used by JsonUtils.putLongProvider, which writes with no
 * fallback.
 */
package com.quadafen.android.json;

import com.quadafen.function.LongSupplier;
import com.quadafen.function.Supplier;

final class LongProviderSupplier implements Supplier {

    private final LongSupplier provider;

    private LongProviderSupplier(LongSupplier provider) {
        this.provider = provider;
    }

    public static Supplier of(LongSupplier provider) {
        return new LongProviderSupplier(provider);
    }

    private static Supplier create(LongSupplier provider) {
        return new LongProviderSupplier(provider);
    }

    @Override
    public Object get() {
        // Each get() calls the provider and boxes to Long, so putWithFallback invokes it twice per
        // put.
        return this.provider.getAsLong();
    }
}
