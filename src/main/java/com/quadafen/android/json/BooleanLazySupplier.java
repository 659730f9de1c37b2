/*
 * Adapts a BooleanSupplier to the generic Supplier that JsonUtils.putBooleanProviderOrDefault
 * passes to putWithFallback.
 */
package com.quadafen.android.json;

import com.quadafen.function.BooleanSupplier;
import com.quadafen.function.Supplier;

final class BooleanLazySupplier implements Supplier {

    private final BooleanSupplier provider;

    private BooleanLazySupplier(BooleanSupplier provider) {
        this.provider = provider;
    }

    public static Supplier of(BooleanSupplier provider) {
        return new BooleanLazySupplier(provider);
    }

    private static Supplier create(BooleanSupplier provider) {
        return new BooleanLazySupplier(provider);
    }

    @Override
    public Object get() {
        // Calls the provider on every get() and autoboxes the result to Boolean. putWithFallback
        // calls get() twice, once for the type check and once for the write, so the provider runs
        // twice.
        return this.provider.getAsBoolean();
    }
}
