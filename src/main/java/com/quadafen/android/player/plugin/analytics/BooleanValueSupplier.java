/*
 * Holds a fixed boolean in a BooleanSupplier object; each getAsBoolean call hands the stored value
 * to AnalyticsReporter.passBoolean and returns its result.
 */
package com.quadafen.android.player.plugin.analytics;

import com.quadafen.function.BooleanSupplier;

final class BooleanValueSupplier implements BooleanSupplier {
    private final boolean value;

    private BooleanValueSupplier(boolean value) {
        this.value = value;
    }

    public static BooleanSupplier of(boolean value) {
        return new BooleanValueSupplier(value);
    }

    @Override
    public boolean getAsBoolean() {
        return AnalyticsReporter.passBoolean(value);
    }
}
