/*
 * Imitates a player's state machine in memory, with no media, so tests or callers can drive
 * playback by hand. prepare moves to buffering; bufferBy and bufferToEnd move buffering to ready;
 * advancePosition moves the position and switches to buffering or ended at the buffer edge.
 * Positions are in milliseconds, a duration of -1 means unknown, and listeners hear only real
 * state changes, never after release.
 */
package com.quadafen.android.player.playback;

import android.os.Looper;

import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.MediaFormat;
import com.google.android.exoplayer.TrackRenderer;
import com.quadafen.lifecycle.ListenerDispatcher;

public class SimulatedPlayer implements ExtendedPlayer {
    private final ListenerDispatcher<ExoPlayer.Listener> listeners =
            new ListenerDispatcher<>(ExoPlayer.Listener.class, IgnoreThrowableCallback.getInstance());
    private boolean playWhenReady;
    private long bufferedPosition, position;
    /**
     * -1 marks an unknown length, which disables clamping to the end.
     */
    private long duration = -1;
    private int playbackState = ExoPlayer.STATE_IDLE;
    private boolean released;

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * Listeners see the change to idle before the error itself.
     */
    public void reportError(ExoPlaybackException error) {
        setState(playWhenReady, STATE_IDLE);
        listeners.getProxy().onPlayerError(error);
    }

    public void bufferBy(long size) {
        if (getPlaybackState() != STATE_IDLE) {
            // Clamped to a known duration. For example, with duration 30000 and 25000 buffered,
            // buffering 10000 more gives 30000.
            bufferedPosition = duration == -1 ? bufferedPosition + size
                    : Math.min(bufferedPosition + size, duration);
            if (getPlaybackState() == STATE_BUFFERING) setState(playWhenReady, STATE_READY);
        }
    }

    public void bufferToEnd() {
        if (getPlaybackState() != STATE_IDLE) {
            if (getPlaybackState() == STATE_BUFFERING) setState(playWhenReady, STATE_READY);
            // Sets the buffer 10000 ahead of the current position, capped at the duration.
            updateBufferWindow();
        }
    }

    public void resetBufferToPosition() {
        if (getPlaybackState() != STATE_IDLE) {
            // An active state becomes ended and buffered data is dropped back to the playback
            // position.
            if (getPlaybackState() == STATE_READY || getPlaybackState() == STATE_BUFFERING)
                setState(playWhenReady, STATE_ENDED);
            bufferedPosition = position;
        }
    }

    public void advancePosition(long delta) {
        // Time only advances while playing and ready.
        if (playWhenReady && getPlaybackState() == STATE_READY) {
            // Fully buffered and crossing the end ends playback. For example, duration 30000,
            // buffered 30000, position 28000 and delta 5000 give position 30000 and ended.
            if (duration != -1 && bufferedPosition == duration &&
                    (position + delta >= duration)) {
                position = bufferedPosition = duration;
                setState(playWhenReady, STATE_ENDED);
            } else if ((position + delta) >= bufferedPosition) {
                position = bufferedPosition;
                setState(playWhenReady, STATE_BUFFERING);
            } else {
                position += delta;
            }
        }
    }

    public void updateBufferWindow() {
        if (getPlaybackState() != STATE_IDLE) {
            bufferedPosition = duration == -1 ? position + 10000 : Math.min(position + 10000, duration);
        }
    }

    @Override
    public Looper getPlaybackLooper() {
        // Player callbacks are treated as running on the main thread.
        return Looper.getMainLooper();
    }

    @Override
    public void addListener(Listener l) {
        listeners.bind(l);
    }

    @Override
    public void removeListener(Listener l) {
        listeners.unbind(l);
    }

    @Override
    public int getPlaybackState() {
        return playbackState;
    }

    @Override
    public void prepare(TrackRenderer... renderers) {
        // Two calls, so listeners see preparing and then buffering.
        setState(playWhenReady, ExoPlayer.STATE_PREPARING);
        setState(playWhenReady, ExoPlayer.STATE_BUFFERING);
    }

    @Override
    public int getTrackCount(int type) {
        return 0;
    }

    @Override
    public MediaFormat getTrackFormat(int type, int index) {
        return null;
    }

    @Override
    public void setSelectedTrack(int type, int index) {

    }

    @Override
    public int getSelectedTrack(int type) {
        return 0;
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        // The state is kept, so only a change of the flag produces a notification.
        setState(playWhenReady, playbackState);
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public boolean isPlayWhenReadyCommitted() {
        return true;
    }

    @Override
    public void seekTo(long positionMs) {
        // Seeking discards buffered data, so the buffer starts at the new position.
        bufferedPosition = positionMs;
        this.position = positionMs;
        if (duration == -1 || position < duration) {
            // With the library's state constants, greater than buffering means ready or ended,
            // which fall back to buffering; idle and preparing keep their state.
            if (getPlaybackState() > ExoPlayer.STATE_BUFFERING)
                setState(playWhenReady, ExoPlayer.STATE_BUFFERING);
        } else {
            // Seeking to or past a known duration ends playback at once.
            setState(playWhenReady, ExoPlayer.STATE_ENDED);
        }
    }

    @Override
    public void stop() {
        if (getPlaybackState() != STATE_IDLE) setState(playWhenReady, ExoPlayer.STATE_IDLE);
    }

    @Override
    public void release() {
        // Stopping before setting the flag lets listeners still hear the change to idle.
        stop();
        released = true;
    }

    @Override
    public void sendMessage(ExoPlayerComponent target, int messageType, Object message) {

    }

    @Override
    public void blockingSendMessage(ExoPlayerComponent target, int messageType, Object message) {

    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public long getCurrentPosition() {
        return position;
    }

    @Override
    public long getBufferedPosition() {
        return bufferedPosition;
    }

    @Override
    public int getBufferedPercentage() {
        // A zero or unknown duration yields 0 instead of a division by zero. For example, 2500 of
        // 10000 gives 25.
        return duration == 0 || duration == -1 ? 0 : (int) (bufferedPosition * 100 / duration);
    }

    /**
     * Every state and flag change goes through here; after release it does nothing, and an
     * unchanged pair sends no notification.
     */
    private void setState(boolean playWhenReady, int playerState) {
        if (!released) {
            if (this.playWhenReady != playWhenReady || this.playbackState != playerState) {
                this.playWhenReady = playWhenReady;
                this.playbackState = playerState;
                listeners.getProxy().onPlayerStateChanged(this.playWhenReady, this.playbackState);
            }
        }
    }

    /**
     * Target of IgnoreThrowableCallback; deliberately does nothing with the error.
     */
    static void ignoreError(Throwable e) {
        // ignore
    }

    @Override
    public void close() {
        // Closing is the same as releasing.
        release();
    }
}
