/*
 * Each time it is run, calls VideoPlaybackController$1.clearClipDuration for the
 * InstrumentationSession captured at creation, so running it again repeats the call.
 */
package com.quadafen.android.player;

import com.quadafen.android.player.instrumentation.InstrumentationSession;

final class ReleaseRunnable2 implements Runnable {
    private final InstrumentationSession owner;

    private ReleaseRunnable2(InstrumentationSession owner) {
        this.owner = owner;
    }

    public static Runnable create(InstrumentationSession owner) {
        return new ReleaseRunnable2(owner);
    }

    @Override
    public void run() {
        VideoPlaybackController$1.clearClipDuration(owner);
    }
}
