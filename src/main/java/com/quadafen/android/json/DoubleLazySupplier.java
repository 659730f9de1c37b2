/*
 * Adapts a DoubleSupplier to the Supplier that JsonUtils.putDoubleProviderOrDefault passes to
 * putWithFallback, so a failed write can fall back to a default.
 */
package com.quadafen.android.json;

import com.quadafen.function.DoubleSupplier;
import com.quadafen.function.Supplier;

final class DoubleLazySupplier implements Supplier {

    private final DoubleSupplier provider;

    private DoubleLazySupplier(DoubleSupplier provider) {
        this.provider = provider;
    }

    public static Supplier of(DoubleSupplier provider) {
        return new DoubleLazySupplier(provider);
    }

    private static Supplier create(DoubleSupplier provider) {
        return new DoubleLazySupplier(provider);
    }

    @Override
    public Object get() {
        // Boxes the result to Double, a Number. A NaN or infinite result passes isJsonValue but
        // makes org.json's put throw, which triggers the fallback.
        return this.provider.getAsDouble();
    }
}
