/*
 * Stateless singleton Supplier whose get creates a new ExoPlayer with PlaybackFactory's renderer
 * count on every call.
 */
package com.quadafen.android.player.playback;

import com.quadafen.function.Supplier;

final class ExoPlayerProvider implements Supplier {

    private static final ExoPlayerProvider INSTANCE = new ExoPlayerProvider();

    private ExoPlayerProvider() {

    }

    public static Supplier instance() {
        return INSTANCE;
    }

    @Override
    public Object get() {
        return PlaybackFactory.newExoPlayer();
    }
}
