/*
 * Carries one ExoPlayer state change, the play-when-ready flag and the raw playback state
 * constant, until PlayerListener has resolved its weakly held stream. It then delivers both
 * through PlayerListener.notifyStateChanged to updateState.
 */
package com.quadafen.android.player.playback;

import com.quadafen.function.Consumer;

final class StateChangeAction implements Consumer<PlayerStream> {

    private final boolean playWhenReady;
    private final int playbackState;

    public static Consumer<? super PlayerStream> create( final boolean playWhenReady, final int playbackState ) {
        return new StateChangeAction( playWhenReady, playbackState );
    }

    private StateChangeAction( final boolean playWhenReady, final int playbackState ) {
        this.playWhenReady = playWhenReady;
        this.playbackState = playbackState;
    }

    @Override
    public void accept( final PlayerStream stream ) {
        PlayerStream.PlayerListener.notifyStateChanged( playWhenReady, playbackState, stream );
    }
}
