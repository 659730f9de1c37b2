/*
 * A deferred call to VideoPlaybackController$1.clearViewedDuration for one captured
 * InstrumentationSession, made again each time run is invoked.
 */
package com.quadafen.android.player;

import com.quadafen.android.player.instrumentation.InstrumentationSession;

final class ReleaseRunnable22 implements Runnable {
    private final InstrumentationSession owner;

    private ReleaseRunnable22(InstrumentationSession owner) {
        this.owner = owner;
    }

    public static Runnable create(InstrumentationSession owner) {
        return new ReleaseRunnable22(owner);
    }

    @Override
    public void run() {
        VideoPlaybackController$1.clearViewedDuration(owner);
    }
}
