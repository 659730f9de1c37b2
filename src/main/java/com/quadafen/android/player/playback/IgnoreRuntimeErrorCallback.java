/*
 * Provides one shared Consumer that casts each value to RuntimeException and passes it to
 * HlsSampleSourceFactory.ignoreException, which discards it. A value that is not a
 * RuntimeException throws ClassCastException.
 */
package com.quadafen.android.player.playback;

import com.quadafen.function.Consumer;

final class IgnoreRuntimeErrorCallback implements Consumer {
    private static final IgnoreRuntimeErrorCallback INSTANCE = new IgnoreRuntimeErrorCallback();

    private IgnoreRuntimeErrorCallback() {
    }

    public static Consumer getInstance() {
        return INSTANCE;
    }

    @Override
    public void accept(Object value) {
        HlsSampleSourceFactory.ignoreException((RuntimeException) value);
    }
}
