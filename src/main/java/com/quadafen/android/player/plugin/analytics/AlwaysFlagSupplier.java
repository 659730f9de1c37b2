package com.quadafen.android.player.plugin.analytics;

import com.quadafen.function.BooleanSupplier;

/**
 * Stateless singleton whose value comes from AnalyticsReporter.alwaysTrue on each read.
 */
final class AlwaysFlagSupplier implements BooleanSupplier {
    private static final AlwaysFlagSupplier INSTANCE = new AlwaysFlagSupplier();

    private AlwaysFlagSupplier() {

    }

    public static BooleanSupplier getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean getAsBoolean() {
        return AnalyticsReporter.alwaysTrue();
    }
}
