/*
 * Supplier whose every get asks the wrapped PlaybackFactory for a new bandwidth meter, letting
 * getOrCompute call back into the factory.
 */
package com.quadafen.android.player.playback;

import com.quadafen.function.Supplier;

final class BandwidthMeterProvider implements Supplier {

    private final PlaybackFactory factory;

    private BandwidthMeterProvider(PlaybackFactory factory) {
        this.factory = factory;
    }


    public static Supplier of(PlaybackFactory playbackFactory) {
        return new BandwidthMeterProvider(playbackFactory);
    }

    @Override
    public Object get() {
        return factory.createBandwidthMeter();
    }
}
