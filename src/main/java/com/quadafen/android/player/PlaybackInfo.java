/*
 * Defines a read-only view of a player's playback state, plus a Listener for progress, error, key,
 * state and cue callbacks.
 */
package com.quadafen.android.player;

import android.support.annotation.NonNull;

import com.quadafen.function.Optional;

import java.util.List;

public interface PlaybackInfo {
    interface Listener {
        void onProgress(int position, long bufferPercent);

        void onError(Exception error);

        void onKeyResponse(String keys, byte[] bytes);

        void onStateChanged(boolean playWhenReady, State state);

        void onCues(List<CharSequence> streaming);

        /**
         * Implements every Listener method as a no-op, so a caller can subclass it and override
         * only the callbacks it needs.
         */
        public static class EmptyListener implements Listener {
            @Override
            public void onStateChanged(boolean playWhenReady, State state) {
            }

            @Override
            public void onProgress(int position, long peak) {
            }

            @Override
            public void onKeyResponse(String key, byte[] data) {
            }

            @Override
            public void onError(Exception fatal) {
            }

            @Override
            public void onCues(List<CharSequence> cues) {
            }
        }
    }

    enum State {Idle, Buffering, Buffered, Ended, Closed}

    /**
     * Long.MAX_VALUE marks a time that is not set.
     */
    long TIME_UNSET = Long.MAX_VALUE;

    @NonNull PlaybackInfo.State getState();

    boolean isPlaying();

    /**
     * Empty unless the player holds an error.
     */
    Optional<Exception> getError();

    long getPosition();
    long getBufferedPosition();
    long getDuration();
}
