/*
 * Supplier that returns a new DefaultLoadControl, with its own allocator, from the wrapped
 * PlaybackFactory on every get.
 */
package com.quadafen.android.player.playback;

import com.quadafen.function.Supplier;

final class LoadControlProvider implements Supplier {

    private final PlaybackFactory factory;

    private LoadControlProvider(PlaybackFactory factory) {
        this.factory = factory;
    }


    public static Supplier of(PlaybackFactory playbackFactory) {
        return new LoadControlProvider(playbackFactory);
    }

    @Override
    public Object get() {
        return factory.createLoadControl();
    }
}
