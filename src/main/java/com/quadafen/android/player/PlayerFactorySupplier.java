/*
 * Supplies the playback factory by calling PlayerModule.createAllocatorFactory.
 * createPlayerFactoryProvider passes it to getOrCompute under the key PlaybackFactory.class.
 */
package com.quadafen.android.player;

import com.quadafen.function.Supplier;

final class PlayerFactorySupplier implements Supplier {
    private final PlayerModule playerModule;
    private PlayerFactorySupplier(PlayerModule playerModule) {
        this.playerModule = playerModule;
    }

    public static Supplier create(PlayerModule playerModule) {
        return new PlayerFactorySupplier(
                playerModule
        );
    }

    @Override
    public Object get() {
        // Each get builds a new PlaybackFactory, and only getOrCompute decides whether the result
        // is reused.
        return this.playerModule.createAllocatorFactory();
    }
}
