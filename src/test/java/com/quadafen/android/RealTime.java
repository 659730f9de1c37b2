package com.quadafen.android;

import android.os.Looper;

import com.quadafen.android.player.MediaClip;
import com.quadafen.android.player.VideoPlaybackController;
import com.quadafen.android.player.api.AdSession;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * Waits in real time for what the local server and the app's own threads answer, running what they
 * post to the main looper; the app's clock stands still meanwhile. A busy machine answers slowly,
 * so the wait ends when the condition holds and gives up only after a minute.
 */
public final class RealTime {
    private static final long LIMIT_NANOS = 60_000_000_000L;

    private RealTime() {
    }

    /** Whether the condition holds, once it does or the minute has passed. */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        long end = System.nanoTime() + LIMIT_NANOS;
        while (!condition.getAsBoolean() && System.nanoTime() < end) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        return condition.getAsBoolean();
    }

    /**
     * Moves the app's clock on once the app's own threads have run what they were handed (the
     * player's calls go through its loopers) and the player no longer waits for the local server,
     * whose answers come in real time: while an item it holds loads (config, feed, mediagen) or its
     * clip's stream prepares or buffers (playlists).
     */
    public static void pass(VideoPlaybackController player, Duration duration) throws InterruptedException {
        await(() -> loopersIdle() && (player == null || !waitsForServer(player)));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /**
     * Whether no looper but the main one runs a message or has one due now. A looper's thread that
     * waits inside a message (the control thread while an ad plays) waits for the app's clock.
     */
    private static boolean loopersIdle() {
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            Thread.State state = looper.getThread().getState();
            if (looper != Looper.getMainLooper() && (state == Thread.State.RUNNABLE || state == Thread.State.BLOCKED
                    || looper.getQueue().isPolling() && !Shadows.shadowOf(looper).isIdle())) {
                return false;
            }
        }
        return true;
    }

    /** Whether the player waits for the local server. The ExoPlayer stand-in's stream prepares and buffers in real time. */
    private static boolean waitsForServer(VideoPlaybackController player) {
        List<AdSession> items = new ArrayList<>(player.getQueuedItems());
        player.getCurrentPreparedItem().ifPresent(items::add);
        for (AdSession item : items) {
            if (!item.getListeners().isDone()) {
                return true;
            }
        }
        return player.getContentPlayer().getPlaylistStream().map(clip -> clip.getState() == MediaClip.ClipState.Working).orElse(false);
    }
}
