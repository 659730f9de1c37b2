/* Stand-in for ExoPlayer r1 (not served): a player that decodes nothing; written from the app's calls. */
package com.google.android.exoplayer;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Prepares its sample source off the calling thread (the source learns the duration), then moves
 * PREPARING, BUFFERING, READY; while it plays, the position follows SystemClock.uptimeMillis and
 * the player ends at the duration (-1: unknown, never ends).
 */
final class ClockPlayer implements ExoPlayer {
    private final Handler handler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private volatile int state = STATE_IDLE;
    private volatile boolean playWhenReady;
    private volatile long duration = -1, position, since;
    private int[] selected = new int[0];
    private final Runnable end = () -> { rebase(); position = duration; setState(STATE_ENDED); };
    private SampleSource.SampleSourceReader reader;
    private boolean released;

    /**
     * Gives the callback looper, while the library player returns the looper of its own playback
     * thread.
     */
    @Override public Looper getPlaybackLooper() { return handler.getLooper(); }
    @Override public void addListener(Listener listener) { listeners.add(listener); }
    @Override public void removeListener(Listener listener) { listeners.remove(listener); }
    @Override public int getPlaybackState() { return state; }

    @Override
    public void prepare(TrackRenderer... renderers) {
        selected = new int[renderers.length];
        setState(STATE_PREPARING);
        SampleSource source = null;
        for (TrackRenderer renderer : renderers) if (source == null && renderer != null) source = renderer.source;
        final SampleSource.SampleSourceReader prepared = reader = source == null ? null : source.register();
        new Thread(() -> {
            try {
                final long durationUs = prepared == null ? -1 : prepared.prepare(0);
                handler.post(() -> ready(durationUs < 0 ? -1 : durationUs / 1000));
            } catch (Exception e) {
                handler.post(() -> fail(new ExoPlaybackException(e)));
            }
        }, "ClockPlayer:prepare").start();
    }

    private void ready(long durationMs) {
        if (state != STATE_PREPARING) return;
        duration = durationMs;
        setState(STATE_BUFFERING);
        buffered();
    }

    private void buffered() {
        if (state != STATE_BUFFERING) return;
        since = SystemClock.uptimeMillis();
        setState(position >= duration && duration >= 0 ? STATE_ENDED : STATE_READY);
        scheduleEnd();
    }

    private void fail(ExoPlaybackException error) {
        setState(STATE_IDLE);
        for (Listener listener : listeners) listener.onPlayerError(error);
    }

    private boolean playing() { return playWhenReady && state == STATE_READY; }

    private void rebase() {
        position = getCurrentPosition();
        since = SystemClock.uptimeMillis();
    }

    private void scheduleEnd() {
        handler.removeCallbacks(end);
        if (playing() && duration >= 0) handler.postAtTime(end, since + duration - position);
    }

    /**
     * No renderer exposes tracks here, so each count is 0 and each format null, where the library
     * reports the tracks found while preparing.
     */
    @Override public int getTrackCount(int rendererIndex) { return 0; }
    @Override public MediaFormat getTrackFormat(int rendererIndex, int trackIndex) { return null; }
    @Override public void setSelectedTrack(int rendererIndex, int trackIndex) { if (rendererIndex < selected.length) selected[rendererIndex] = trackIndex; }
    @Override public int getSelectedTrack(int rendererIndex) { return rendererIndex < selected.length ? selected[rendererIndex] : -1; }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) return;
        rebase();
        this.playWhenReady = playWhenReady;
        notifyState();
        scheduleEnd();
        for (Listener listener : listeners) listener.onPlayWhenReadyCommitted();
    }

    @Override public boolean getPlayWhenReady() { return playWhenReady; }
    /**
     * Always true, since the flag is applied at once; in the library it is false until the
     * playback thread takes the new value.
     */
    @Override public boolean isPlayWhenReadyCommitted() { return true; }

    @Override
    public void seekTo(long positionMs) {
        handler.removeCallbacks(end);
        position = duration >= 0 ? Math.min(positionMs, duration) : positionMs;
        since = SystemClock.uptimeMillis();
        if (state == STATE_READY || state == STATE_ENDED) {
            setState(STATE_BUFFERING);
            handler.post(this::buffered);
        }
    }

    @Override
    public void stop() {
        rebase();
        handler.removeCallbacks(end);
        setState(STATE_IDLE);
    }

    @Override
    public void release() {
        stop();
        released = true;
        if (reader != null) reader.release();
        reader = null;
    }

    @Override
    public void sendMessage(ExoPlayerComponent target, int messageType, Object message) {
        handler.post(() -> blockingSendMessage(target, messageType, message));
    }

    /**
     * Runs the message on the caller's thread, while the library hands it to its playback thread
     * and waits for it there.
     */
    @Override
    public void blockingSendMessage(ExoPlayerComponent target, int messageType, Object message) {
        try {
            target.handleMessage(messageType, message);
        } catch (ExoPlaybackException e) {
            fail(e);
        }
    }

    @Override public long getDuration() { return duration; }

    @Override
    public long getCurrentPosition() {
        long now = playing() ? position + SystemClock.uptimeMillis() - since : position;
        return duration >= 0 ? Math.min(now, duration) : now;
    }

    /**
     * A known duration counts as fully buffered, where the library reports how far its renderers
     * have loaded.
     */
    @Override
    public long getBufferedPosition() {
        return duration >= 0 ? duration : getCurrentPosition();
    }

    @Override
    public int getBufferedPercentage() {
        return duration > 0 ? (int) (getBufferedPosition() * 100 / duration) : 0;
    }

    private void setState(int newState) {
        if (state == newState || released) return;
        state = newState;
        notifyState();
    }

    private void notifyState() {
        for (Listener listener : listeners) listener.onPlayerStateChanged(playWhenReady, state);
    }
}
