/*
 * Supplier that hands out a new UriDataSource from the wrapped PlaybackFactory on each get, so
 * each consumer receives its own source.
 */
package com.quadafen.android.player.playback;

import com.quadafen.function.Supplier;

final class DataSourceProvider implements Supplier {

    private final PlaybackFactory factory;

    private DataSourceProvider(PlaybackFactory factory) {
        this.factory = factory;
    }


    public static Supplier of(PlaybackFactory playbackFactory) {
        return new DataSourceProvider(playbackFactory);
    }

    @Override
    public Object get() {
        return factory.createDataSource();
    }
}
