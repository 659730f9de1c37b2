/*
 * Holds a fixed boolean as a BooleanSupplier; each getAsBoolean call passes the stored value
 * through AnalyticsReporter.passFlag and returns that result.
 */
package com.quadafen.android.player.plugin.analytics;

import com.quadafen.function.BooleanSupplier;

final class FlagSupplier implements BooleanSupplier {
    private final boolean value;

    private FlagSupplier(boolean value) {
        this.value = value;
    }

    public static BooleanSupplier of(boolean value) {
        return new FlagSupplier(value);
    }

    @Override
    public boolean getAsBoolean() {
        return AnalyticsReporter.passFlag(value);
    }
}
