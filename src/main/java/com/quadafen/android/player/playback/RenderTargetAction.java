/*
 * Consumer that RendererBinding registers on the stream's render target value; each PlayerSurface
 * it receives goes to bindRenderTarget, which moves the binding's surface subscription to that
 * target or clears the video surface for null.
 */
package com.quadafen.android.player.playback;

import com.quadafen.android.player.PlayerSurface;
import com.quadafen.function.Consumer;

final class RenderTargetAction implements Consumer<PlayerSurface> {

    public static Consumer<PlayerSurface> create( final PlayerStream.RendererBinding renderTarget ) {
        return new RenderTargetAction( renderTarget );
    }

    private final PlayerStream.RendererBinding renderTarget;

    private RenderTargetAction( final PlayerStream.RendererBinding renderTarget ) {
        this.renderTarget = renderTarget;
    }

    @Override
    public void accept( final PlayerSurface input ) {
        renderTarget.bindRenderTarget( input );
    }

}
