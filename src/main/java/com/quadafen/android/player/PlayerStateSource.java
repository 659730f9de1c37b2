package com.quadafen.android.player;

import android.support.annotation.NonNull;
import com.quadafen.function.Optional;
import com.quadafen.player.time.TimePosition;
import com.quadafen.util2.PlayerException;
import com.quadafen.android.player.clip.PlayerMediaSource;

/**
 * Read-only view of player state. MutablePlayerState adds the setters.
 */
public interface PlayerStateSource {

    /**
     *
     * @return the playback media source object
     */
    @NonNull
    PlayerMediaSource getPlaybackState();

    /**
     *
     * @return true if the player is ready to play
     */
    boolean isReady();

    /**
     *
     * @return the current playable item
     */
    @NonNull
    TimePosition getCurrentItem();

    /**
     * Returns TimePosition wrapped in Optional, so callers must handle an empty result.
     */
    @NonNull
    Optional<TimePosition> observeCurrentItem();

    /**
     *
     * @return the content item that will be played next
     */
    @NonNull
    TimePosition getNextItem();

    /**
     *
     * @return the errors
     */
    @NonNull
    Optional<PlayerException> observeErrors();
}
