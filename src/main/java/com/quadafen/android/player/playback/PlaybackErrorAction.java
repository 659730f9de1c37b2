/*
 * Carries one ExoPlayer playback error until PlayerListener has resolved its weakly held stream.
 * It then delivers the error through PlayerListener.notifyError to PlayerStream.handleError, which
 * records it, notifies the state listener and closes the stream.
 */
package com.quadafen.android.player.playback;

import com.google.android.exoplayer.ExoPlaybackException;
import com.quadafen.function.Consumer;

final class PlaybackErrorAction implements Consumer<PlayerStream> {

    private final ExoPlaybackException error;

    public static Consumer<? super PlayerStream> create( final ExoPlaybackException error ) {
        return new PlaybackErrorAction( error );
    }

    private PlaybackErrorAction( final ExoPlaybackException error ) {
        this.error = error;
    }

    @Override
    public void accept( final PlayerStream stream ) {
        PlayerStream.PlayerListener.notifyError( error, stream );
    }

}
