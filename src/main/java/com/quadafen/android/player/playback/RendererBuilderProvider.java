/*
 * Supplier that asks the wrapped PlaybackFactory for a new RendererFactory on each get, serving as
 * the compute step for rendererBuilderProvider.
 */
package com.quadafen.android.player.playback;

import com.quadafen.function.Supplier;

final class RendererBuilderProvider implements Supplier {

    private final PlaybackFactory factory;

    private RendererBuilderProvider(PlaybackFactory factory) {
        this.factory = factory;
    }


    public static Supplier of(PlaybackFactory playbackFactory) {
        return new RendererBuilderProvider(playbackFactory);
    }

    @Override
    public Object get() {
        return factory.createRendererBuilder();
    }
}
