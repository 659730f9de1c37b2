package com.quadafen.android.player;

import android.support.annotation.NonNull;

import com.quadafen.android.player.api.ErrorResources;
import com.quadafen.android.player.clip.MediaItem;
import com.quadafen.android.player.clip.PlayheadEventType;
import com.quadafen.lifecycle.Delegator;
import com.quadafen.util2.ErrorCode;
import com.quadafen.util2.PlayerException;
import com.quadafen.util2.Property;

import java.util.concurrent.TimeUnit;

/**
 * Used to report messages for media clip components.
 */
public interface MediaClip extends Delegator<MediaClip.Listener> {
    /**
     * Report periodic state changes of the clip.
     */
    interface Listener {
        /**
         * Callback for position updates from the clip.
         *
         * @param index Index of element.
         */
        void onIndexChanged(int index, long progress);

        /**
         * Callback for custom data received from the clip.
         *
         * @param tag Identifier for the data.
         * @param data Content of the data.
         */
        void onDataReceived(long time, final String tag, final byte[] data);

        /**
         * State transition of the clip.
         *
         * @param oldState Previous state.
         * @param newState Current state.
         */
        void onStateChanged(final ClipState oldState, final ClipState newState);

        /**
         * Event in the playhead of the clip.
         */
        void onEvent(
                final PlayheadEventType event,
                final long oldPosition,
                final long position,
                final TimeUnit unit);

        /**
         * Callback for errors encountered by the clip.
         *
         * @param e Error metadata.
         */
        void onError(final PlayerException e);
    }

    /**
     * Null implementation of {@link Listener}.
     */
    class EmptyListener implements Listener {
        /**
         * Every callback is a no-op, so a subclass overrides only the ones it needs.
         */
        @Override
        public void onIndexChanged(final int index, final long progress) {
        }

        /**
         * MediaStreamClipController passes its position plus the clip duration as time, which is a
         * point on the stream's timeline.
         */
        @Override
        public void onDataReceived(final long time, final String tag, final byte[] data) {
        }

        /**
         * MediaStreamClipController may follow a state change with a second transition to
         * Completed once an auto-play clip stops at its end. Closed is reported only once.
         */
        @Override
        public void onStateChanged(final ClipState oldState, final ClipState newState) {
        }

        /**
         * From MediaStreamClipController both positions are in milliseconds, and oldPosition is
         * the position cached by the previous event.
         */
        @Override
        public void onEvent(
                final PlayheadEventType event,
                final long oldPosition,
                final long position,
                final TimeUnit unit) {
        }

        /**
         * Stream errors from MediaStreamClipController arrive with critical severity, just before
         * the controller closes.
         */
        @Override
        public void onError(final PlayerException e) {
        }
    }

    /**
     * Position of the playhead for the clip.
     *
     * @param unit Unit of time.
     * @return Playhead offset.
     */
    long getPosition(final TimeUnit unit);

    /**
     * Creates a {@link PlayerException} with aggregated metadata.
     *
     * @param code Code to create exception.
     * @return Error metadata.
     */
    @NonNull
    PlayerException createError(@NonNull final ErrorCode code);

    /**
     * Creates a {@link PlayerException} with aggregated metadata.
     *
     * @param code Code to create exception.
     * @param t    Source error.
     * @return Error metadata.
     */
    @NonNull
    PlayerException createError(@NonNull final ErrorCode code, @NonNull final Throwable t);

    /**
     * Amount of time remaining in the stream.
     *
     * @param unit Unit of time.
     * @return Time remaining in the item.
     */
    long getRemaining(final TimeUnit unit);

    /**
     * Whether the clip has been scheduled to play.
     *
     * @return {@code true} if clip has been scheduled.
     */
    boolean isActive();

    /**
     * Current playback state of the clip.
     *
     * @return Current clip state.
     */
    ClipState getState();

    /**
     * Clip metadata.
     *
     * @return Metadata for the current item.
     */
    MediaItem getClip();

    /**
     * Current completion of the clip playback.
     *
     * @return Percentage between 0 and 1.
     */
    float getProgress();

    /**
     * Dictionary of metadata for the component.
     *
     * @return Property map of reporter metadata.
     */
    @NonNull Property getReporter();

    /**
     * Error code reported when playback fails.
     */
    ErrorCode playbackError =
            new ErrorCode("PLAYBACK_ERROR", "Could not play", ErrorResources.Strings2.playback_error);

    /**
     * Playback status of the item.
     */
    enum ClipState {
        /**
         * Waiting for state changes to occur.
         */
        Working,

        /**
         * Ready for the playhead to advance.
         */
        Ready,

        /**
         * Playback has reached the end of the clip.
         */
        Completed,

        /**
         * Clip has been discarded or closed.
         */
        Closed
    }
}
