package com.quadafen.android.tveauthcomponent.utils;

/**
 * Counts the special preview down, telling its listeners each tick and at the end.
 */
public interface ElvisTimer {
    void start();

    void stop();

    void registerListener(ElvisTimerListener listener);

    void unregisterListener(ElvisTimerListener listener);

    interface ElvisTimerListener {
        /** The time left, in milliseconds. */
        void onTick(long millisUntilFinished);

        void onExpired();
    }
}
