/*
 * Position listener that RendererBinding gives to the video renderer; every update it receives is
 * passed unchanged, current time first and buffered time second, to the stream's state listener
 * through onProgress.
 */
package com.quadafen.android.player.playback;

import com.quadafen.android.player.PlaybackInfo;

final class PositionForwarder implements PlayerStream.PositionListener {
    private final PlaybackInfo.Listener listener;

    public static PlayerStream.PositionListener create( final PlaybackInfo.Listener listener ) {
        return new PositionForwarder( listener );
    }

    private PositionForwarder( final PlaybackInfo.Listener listener ) {
        this.listener = listener;
    }

    @Override
    public void onPositionUpdate( final int currentTimeMillis, final long bufferedTimeMillis ) {
        listener.onProgress( currentTimeMillis, bufferedTimeMillis );
    }
}
