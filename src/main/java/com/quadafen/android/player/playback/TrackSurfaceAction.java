/*
 * Holds a binding, a track index and a surface; when applied to a renderer, it calls the binding's
 * sendSurface. That method deselects the track, sends the surface to the renderer as a blocking
 * player message and then restores the previous selection.
 */
package com.quadafen.android.player.playback;

import android.view.Surface;

import com.google.android.exoplayer.TrackRenderer;
import com.quadafen.function.Consumer;

final class TrackSurfaceAction implements Consumer<TrackRenderer> {

    public static Consumer<? super TrackRenderer> create( final PlayerStream.RendererBinding binding, final int trackIndex, final Surface surface ) {
        return new TrackSurfaceAction( binding, trackIndex, surface );
    }

    private final PlayerStream.RendererBinding binding;
    private final int trackIndex;
    private final Surface surface;

    private TrackSurfaceAction( final PlayerStream.RendererBinding binding, final int trackIndex, final Surface surface ) {
        this.binding = binding;
        this.trackIndex = trackIndex;
        this.surface = surface;
    }

    @Override
    public void accept( final TrackRenderer renderer ) {
        binding.sendSurface( trackIndex, surface, renderer );
    }

}
