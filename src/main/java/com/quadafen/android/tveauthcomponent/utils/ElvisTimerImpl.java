/*
 * Sends the ticks and the finish of a single CountDownTimer to every registered listener. The
 * copy-on-write list lets a listener unregister during a callback without breaking the loop in
 * progress; a listener removed this way still gets the current event. start and stop call straight
 * through to the timer.
 */
package com.quadafen.android.tveauthcomponent.utils;

import android.os.CountDownTimer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An ElvisTimer over a CountDownTimer on the calling thread's looper.
 */
public class ElvisTimerImpl implements ElvisTimer {
    private final List<ElvisTimerListener> listeners = new CopyOnWriteArrayList<>();
    private final CountDownTimer timer;

    public ElvisTimerImpl(long durationMs, long intervalMs) {
        timer = new CountDownTimer(durationMs, intervalMs) {
            @Override
            public void onTick(long millisUntilFinished) {
                for (ElvisTimerListener listener : listeners) {
                    listener.onTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                for (ElvisTimerListener listener : listeners) {
                    listener.onExpired();
                }
            }
        };
    }

    @Override
    public void start() {
        timer.start();
    }

    @Override
    public void stop() {
        timer.cancel();
    }

    @Override
    public void registerListener(ElvisTimerListener listener) {
        // Registering the same listener twice leaves one entry, so it hears each tick once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void unregisterListener(ElvisTimerListener listener) {
        // Removing a listener that was never registered does nothing.
        listeners.remove(listener);
    }
}
