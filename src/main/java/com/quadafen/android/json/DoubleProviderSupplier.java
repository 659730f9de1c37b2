/*
 * Wraps a DoubleSupplier as the Supplier used by JsonUtils.putDoubleProvider, which has no
 * fallback.
 */
package com.quadafen.android.json;

import com.quadafen.function.DoubleSupplier;
import com.quadafen.function.Supplier;

final class DoubleProviderSupplier implements Supplier {

    private final DoubleSupplier provider;

    private DoubleProviderSupplier(DoubleSupplier provider) {
        this.provider = provider;
    }

    public static Supplier of(DoubleSupplier provider) {
        return new DoubleProviderSupplier(provider);
    }

    private static Supplier create(DoubleSupplier provider) {
        return new DoubleProviderSupplier(provider);
    }

    @Override
    public Object get() {
        // The provider is called again on each get(). A non-finite result makes the later put
        // fail, and that failure is only logged.
        return this.provider.getAsDouble();
    }
}
