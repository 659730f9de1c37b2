/*
 * Supplier bound to one PlayerModule that returns the module's createFastTicker result when asked.
 */
package com.quadafen.android.player;

import com.quadafen.function.Supplier;

final class ClipSourceTSupplier implements Supplier {
    private final PlayerModule source;

    private ClipSourceTSupplier(PlayerModule playerModule) {
        this.source = playerModule;
    }

    public static Supplier of(PlayerModule playerModule) {
        return new ClipSourceTSupplier(playerModule);
    }

    private static Supplier create(PlayerModule playerModule) {
        return new ClipSourceTSupplier(playerModule);
    }

    @Override
    public Object get() {
        // Nothing is cached, so each get calls createFastTicker again and returns whatever it
        // produces at that time.
        return this.source.createFastTicker();
    }
}
