/*
 * Supplies executors by calling PlayerModule.createHandler on each get, which builds a new
 * MessageQueueHandler over the module's getMainLooper.
 */
package com.quadafen.android.player;

import com.quadafen.function.Supplier;

final class HandlerSupplier implements Supplier {
    private final PlayerModule playerModule;
    private HandlerSupplier(PlayerModule playerModule) {
        this.playerModule = playerModule;
    }

    public static Supplier create(PlayerModule playerModule) {
        return new HandlerSupplier(
                playerModule
        );
    }

    @Override
    public Object get() {
        // No instance is kept here, so two gets return two separate handlers.
        return this.playerModule.createHandler();
    }
}
