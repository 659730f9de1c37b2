/*
 * Consumer that RendererBinding registers on a render target's surface-changed signal; each
 * Surface it receives goes to setSurface, which sends it to the video renderer only when it
 * differs from the current surface.
 */
package com.quadafen.android.player.playback;

import android.view.Surface;

import com.quadafen.function.Consumer;

final class SurfaceAction implements Consumer<Surface> {

    public static Consumer<Surface> create( final PlayerStream.RendererBinding renderTarget ) {
        return new SurfaceAction( renderTarget );
    }

    private final PlayerStream.RendererBinding renderTarget;

    private SurfaceAction( final PlayerStream.RendererBinding renderTarget ) {
        this.renderTarget = renderTarget;
    }

    @Override
    public void accept( final Surface input ) {
        renderTarget.setSurface( input );
    }

}
