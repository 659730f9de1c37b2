/*
 * Confines an ExoPlayer to the inbound scheduler. The constructor waits until the supplier has
 * built the player there. Each changing call goes through onInbound, which runs it inline when
 * already on that thread and submits it otherwise. Listeners are wrapped in forwarders that
 * resubmit each event to the callback scheduler, and a map from each listener to its forwarder
 * lets removeListener unregister the same object it registered.
 */
package com.google.android.exoplayer;

import android.os.Looper;

import com.quadafen.android.player.playback.ExtendedPlayer;
import com.quadafen.android.thread.Scheduler;
import com.quadafen.function.Supplier;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

/**
 * Builds the player on the inbound thread and runs every call that changes it there, in order;
 * reads go straight to it. Listener callbacks are delivered on the callback scheduler. close()
 * releases the player and shuts both schedulers down.
 */
public class ExoPlayerWrapper implements ExtendedPlayer {
    private final Scheduler inbound;
    private final Scheduler callback;
    private final Map<Listener, Listener> listeners = new ConcurrentHashMap<>();
    private final ExoPlayer player;

    public ExoPlayerWrapper(Supplier<ExoPlayer> playerSupplier, Scheduler inbound, Scheduler callback) {
        this.inbound = inbound;
        this.callback = callback;
        // The one-element array carries the player out of the lambda, and the latch makes the
        // constructor wait until the supplier has run.
        final ExoPlayer[] created = new ExoPlayer[1];
        final CountDownLatch latch = new CountDownLatch(1);
        onInbound(() -> {
            created[0] = playerSupplier.get();
            latch.countDown();
        });
        try {
            latch.await();
        } catch (InterruptedException e) {
            // On interruption the interrupt flag is restored and the constructor stops waiting.
            Thread.currentThread().interrupt();
        }
        player = created[0];
    }

    private void onInbound(Runnable task) {
        // When the caller is already on the inbound thread, the task runs inline. In that case the
        // constructor's and blockingSendMessage's latches are already counted down before they
        // await, so those calls do not wait on themselves.
        if (inbound.isOnThread()) task.run();
        else inbound.submit(task);
    }

    @Override public Looper getPlaybackLooper() { return player.getPlaybackLooper(); }

    @Override
    public void addListener(final Listener listener) {
        // The forwarder is what the player actually holds; it only hops each event onto the
        // callback scheduler with the same arguments.
        final Listener forwarder = new Listener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                callback.submit((Runnable) () -> listener.onPlayerStateChanged(playWhenReady, playbackState));
            }

            @Override
            public void onPlayWhenReadyCommitted() {
                callback.submit((Runnable) listener::onPlayWhenReadyCommitted);
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                callback.submit((Runnable) () -> listener.onPlayerError(error));
            }
        };
        // The map is keyed by the caller's listener, so removeListener can find the forwarder that
        // was registered with the player.
        listeners.put(listener, forwarder);
        onInbound(() -> player.addListener(forwarder));
    }

    @Override
    public void removeListener(Listener listener) {
        final Listener forwarder = listeners.remove(listener);
        // A listener that was never added, or was already removed, gets null from the map and
        // schedules nothing.
        if (forwarder != null) onInbound(() -> player.removeListener(forwarder));
    }

    @Override public int getPlaybackState() { return player.getPlaybackState(); }
    @Override public void prepare(TrackRenderer... renderers) { onInbound(() -> player.prepare(renderers)); }
    @Override public int getTrackCount(int rendererIndex) { return player.getTrackCount(rendererIndex); }
    @Override public MediaFormat getTrackFormat(int rendererIndex, int trackIndex) { return player.getTrackFormat(rendererIndex, trackIndex); }
    @Override public void setSelectedTrack(int rendererIndex, int trackIndex) { onInbound(() -> player.setSelectedTrack(rendererIndex, trackIndex)); }
    @Override public int getSelectedTrack(int rendererIndex) { return player.getSelectedTrack(rendererIndex); }
    @Override public void setPlayWhenReady(boolean playWhenReady) { onInbound(() -> player.setPlayWhenReady(playWhenReady)); }
    @Override public boolean getPlayWhenReady() { return player.getPlayWhenReady(); }
    @Override public boolean isPlayWhenReadyCommitted() { return player.isPlayWhenReadyCommitted(); }
    @Override public void seekTo(long positionMs) { onInbound(() -> player.seekTo(positionMs)); }
    @Override public void stop() { onInbound(player::stop); }
    @Override public void release() { onInbound(player::release); }
    @Override public void sendMessage(ExoPlayerComponent target, int messageType, Object message) { onInbound(() -> player.sendMessage(target, messageType, message)); }
    @Override public void blockingSendMessage(ExoPlayerComponent target, int messageType, Object message) {
        final CountDownLatch done = new CountDownLatch(1);
        onInbound(() -> {
            try {
                player.blockingSendMessage(target, messageType, message);
            } finally {
                // The count-down sits in finally, so the waiting caller is released even if the
                // player's call throws.
                done.countDown();
            }
        });
        try {
            done.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
    @Override public long getDuration() { return player.getDuration(); }
    @Override public long getCurrentPosition() { return player.getCurrentPosition(); }
    @Override public long getBufferedPosition() { return player.getBufferedPosition(); }
    @Override public int getBufferedPercentage() { return player.getBufferedPercentage(); }

    @Override
    public void close() {
        // All three steps run as one inbound task: the player is released on its own thread, then
        // the callback scheduler and the inbound scheduler are shut down.
        onInbound(() -> {
            player.release();
            callback.shutdown();
            inbound.shutdown();
        });
    }
}
