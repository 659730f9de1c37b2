/*
 * Each time it runs, calls VideoPlaybackController$1.clearRenditionAlternatives for the
 * InstrumentationSession captured at creation.
 */
package com.quadafen.android.player;

import com.quadafen.android.player.instrumentation.InstrumentationSession;

final class StopRunnable implements Runnable {
    private final InstrumentationSession owner;

    private StopRunnable(InstrumentationSession owner) {
        this.owner = owner;
    }

    public static Runnable create(InstrumentationSession owner) {
        return new StopRunnable(owner);
    }

    @Override
    public void run() {
        VideoPlaybackController$1.clearRenditionAlternatives(owner);
    }
}
