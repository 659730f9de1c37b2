package com.quadafen.android.player;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.quadafen.function.Optional;
import com.quadafen.lifecycle.Disposable;

/**
 * Controller used for concrete implementations of video playback.
 */
public interface StreamController extends PlaybackInfo, Disposable {
    /**
     * Assign the desired target playhead.
     *
     * @param value Time coordinate.
     */
    void setTargetTime(long value);

    /**
     * Assign the source flow for the stream.
     *
     * @param source Player source or {@code null}.
     */
    void setSource(@Nullable final PlayerSurface source);

    /**
     * Assign whether the stream should play.
     *
     * @param playing Whether the source is playing.
     */
    void setPlaying(boolean playing);

    /**
     * Current source request.
     *
     * @return Optional player source.
     */
    @NonNull Optional<PlayerSurface> getSourceFlow();
}
