/*
 * Video size listener that RendererBinding gives to the video renderer; each size change goes to
 * handleVideoSize, which stores the dimensions on the stream and resizes the current render
 * target.
 */
package com.quadafen.android.player.playback;

final class VideoSizeForwarder implements PlayerStream.VideoSizeListener {

    private final PlayerStream.RendererBinding binding;

    public static PlayerStream.VideoSizeListener create( final PlayerStream.RendererBinding binding ) {
        return new VideoSizeForwarder( binding );
    }

    private VideoSizeForwarder( final PlayerStream.RendererBinding binding ) {
        this.binding = binding;
    }

    @Override
    public void onVideoSizeChanged( final int width, final int height ) {
        binding.handleVideoSize( width, height );
    }

}
