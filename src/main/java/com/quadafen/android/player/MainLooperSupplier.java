/*
 * Shared stateless supplier that builds a new main-looper executor through
 * PlayerModule.createMainLooperHandler on each get.
 */
package com.quadafen.android.player;

import com.quadafen.function.Supplier;

final class MainLooperSupplier implements Supplier {
    private static final MainLooperSupplier instance = new MainLooperSupplier();
    private MainLooperSupplier() {
    }

    public static Supplier getInstance() {
        return instance;
    }

    @Override
    public Object get() {
        // This uses Looper.getMainLooper directly, not an override of PlayerModule.getMainLooper.
        return PlayerModule.createMainLooperHandler();
    }
}
