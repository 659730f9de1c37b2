/*
 * Wraps a BooleanSupplier as the Supplier used by JsonUtils.putBooleanProvider, which writes with
 * no fallback value.
 */
package com.quadafen.android.json;

import com.quadafen.function.BooleanSupplier;
import com.quadafen.function.Supplier;

final class BooleanProviderSupplier implements Supplier {

    private final BooleanSupplier provider;

    private BooleanProviderSupplier(BooleanSupplier provider) {
        this.provider = provider;
    }

    public static Supplier of(BooleanSupplier provider) {
        return new BooleanProviderSupplier(provider);
    }

    private static Supplier create(BooleanSupplier provider) {
        return new BooleanProviderSupplier(provider);
    }

    @Override
    public Object get() {
        // Every get() calls the provider again and boxes the result to Boolean, which passes
        // isJsonValue. putWithFallback therefore runs the provider twice.
        return this.provider.getAsBoolean();
    }
}
