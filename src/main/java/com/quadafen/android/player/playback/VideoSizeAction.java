/*
 * Carries a video width and height to a PlayerSurface; RendererBinding.handleVideoSize applies it
 * to the current render target, and applyVideoSize then calls resizeSurface with those dimensions.
 */
package com.quadafen.android.player.playback;

import com.quadafen.android.player.PlayerSurface;
import com.quadafen.function.Consumer;

final class VideoSizeAction implements Consumer<PlayerSurface> {

    public static Consumer<? super PlayerSurface> create( final int width, final int height ) {
        return new VideoSizeAction( width, height );
    }

    private final int width;
    private final int height;

    private VideoSizeAction( final int width, final int height ) {
        this.width = width;
        this.height = height;
    }

    @Override
    public void accept( final PlayerSurface target ) {
        PlayerStream.applyVideoSize( width, height, target );
    }

}
