/*
 * Supplier that calls back into the wrapped PlaybackFactory to build a new HlsSampleSourceFactory
 * each time get runs.
 */
package com.quadafen.android.player.playback;

import com.quadafen.function.Supplier;

final class HlsSourceProvider implements Supplier {

    private final PlaybackFactory factory;

    private HlsSourceProvider(PlaybackFactory factory) {
        this.factory = factory;
    }


    public static Supplier of(PlaybackFactory playbackFactory) {
        return new HlsSourceProvider(playbackFactory);
    }

    @Override
    public Object get() {
        return factory.createHlsSource();
    }
}
