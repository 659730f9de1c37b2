/*
 * Supplies screen information by calling PlayerModule.createResourceProvider on each get.
 * createPlayerFactory passes it to getOrCompute under ScreenInfo.class.
 */
package com.quadafen.android.player;

import com.quadafen.function.Supplier;

final class ResourcesSupplier implements Supplier {
    private final PlayerModule playerModule;
    private ResourcesSupplier(PlayerModule playerModule) {
        this.playerModule = playerModule;
    }

    public static Supplier create(PlayerModule playerModule) {
        return new ResourcesSupplier(
                playerModule
        );
    }

    @Override
    public Object get() {
        // Each call reads the application's current resources and configuration again.
        return this.playerModule.createResourceProvider();
    }
}
