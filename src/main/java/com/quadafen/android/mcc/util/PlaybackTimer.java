package com.quadafen.android.mcc.util;

import android.os.Handler;
import android.os.Looper;

import com.quadafen.android.mcc.c.callbacks.PositionCallback;
import com.quadafen.android.mcc.events.Callbacks;
import com.quadafen.android.mcc.core.MCCController;
import com.quadafen.android.mcc.error.MccException;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Simulates the playback position.<br>
 * The position advances by one every second and is resynced with the controller
 * when it drifts too far or once an ad break has ended.
 */
public class PlaybackTimer extends Timer {
    /**
     * These fields are static, so every PlaybackTimer shares one position, one ad flag and one
     * listener.
     */
    static boolean adBreakActive;
    private static PositionCallback listener;
    static int position;
    private Callbacks.CompleteCallback callback;

    /**
     * @param controller MCCController instance
     * @param listener   Position listener
     */
    public PlaybackTimer(final MCCController controller, PositionCallback listener) {
        // Replaces the listener for all timers, not just this one.
        PlaybackTimer.listener = listener;
        final PlaybackTimer timer = this;
        // The first tick runs after 100 ms and later ticks every 1000 ms. Because the rate is
        // fixed, late ticks run in quick succession to catch up.
        timer.scheduleAtFixedRate(new TimerTask() {


            @Override
            public final void run() {
                if (controller != null) {
                    int currentPosition = controller.getCurrentPosition();
                    if (controller.isConnected()) {
                        try {


                            // Counts only during real playback with a nonzero controller position
                            // and no ad break.
                            if (!controller.isBuffering() && !controller.isPaused() && controller.isPlaying() && (currentPosition != 0) &&
                                    !adBreakActive && !controller.isLoading()) {
                                // Small drift is tolerated. With a local value of 10, a controller
                                // value of 13 gives 11. A controller value of 16 instead resyncs
                                // to 16.
                                if (Math.abs(currentPosition - position) <= 4) {
                                    position++;
                                } else {
                                    timer.syncPosition(controller);
                                }


                                // The listener is read when the Runnable runs, so a later
                                // setListener still applies.
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public final void run() {
                                        if (PlaybackTimer.listener != null) {
                                            PlaybackTimer.listener.onPosition(position);
                                        }
                                    }
                                });
                            } else if (adBreakActive && Math.abs(position - controller.getCurrentPosition()) > 2) {                     //check whether the position jumped by more than 2
                                adBreakActive = false;
                                if (timer.callback != null) {
                                    timer.callback.onComplete();
                                }
                                timer.syncPosition(controller);
                            }
                        } catch (MccException e) {
                            // On a controller error, fall back to the controller's reported
                            // position.
                            timer.syncPosition(controller);
                        }
                    }
                }


            }


        }, 100, 1000);
    }

    /**
     * Sets the position to the current position of the media player.
     */
    public void syncPosition(MCCController controller) {
        if (controller != null) {
            position = controller.getCurrentPosition();
        }
    }

    /**
     * Pauses the timer due to ad playback.
     */
    public void pauseForAd() {
        // Later ticks stop advancing the position until the jump check in run() clears this flag.
        adBreakActive = true;
    }

    /**
     * Sets the callback notified when the ad break has ended.
     *
     * @param callback Can be null
     */
    public void setCallback(Callbacks.CompleteCallback callback) {
        this.callback = callback;
    }

    /**
     * Sets the listener notified when the position changed.
     *
     * @param listener Position listener
     */
    public void setListener(PositionCallback listener) {
        PlaybackTimer.listener = listener;
    }

    public Callbacks.CompleteCallback getCallback() {
        return callback;
    }
}
