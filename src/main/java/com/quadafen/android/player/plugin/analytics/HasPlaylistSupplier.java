/*
 * Reached only through getInstance, since the constructor is private; with no fields, one instance
 * can be shared by every analytics report.
 */
package com.quadafen.android.player.plugin.analytics;

import com.quadafen.function.BooleanSupplier;

/**
 * Stateless singleton whose value comes from AnalyticsReporter.alwaysTrue on each read.
 */
final class HasPlaylistSupplier implements BooleanSupplier {
    private static final HasPlaylistSupplier INSTANCE = new HasPlaylistSupplier();

    private HasPlaylistSupplier() {

    }

    public static BooleanSupplier getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean getAsBoolean() {
        return AnalyticsReporter.alwaysTrue();
    }
}
