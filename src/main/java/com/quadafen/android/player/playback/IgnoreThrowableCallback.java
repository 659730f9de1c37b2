/*
 * Provides one shared Consumer that casts each value to Throwable and hands it to
 * SimulatedPlayer.ignoreError, which discards it.
 */
package com.quadafen.android.player.playback;

import com.quadafen.function.Consumer;

final class IgnoreThrowableCallback implements Consumer {
    private static final IgnoreThrowableCallback INSTANCE = new IgnoreThrowableCallback();

    private IgnoreThrowableCallback() {
    }

    public static Consumer getInstance() {
        return INSTANCE;
    }

    @Override
    public void accept(Object value) {
        SimulatedPlayer.ignoreError((Throwable) value);
    }
}
