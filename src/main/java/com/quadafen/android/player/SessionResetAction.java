/*
 * ThrowingRunnable that calls reset on the VideoPlaybackController captured at creation. A reset
 * can then be passed wherever a throwing step is expected.
 */
package com.quadafen.android.player;

import com.quadafen.function.ThrowingRunnable;

final class SessionResetAction implements ThrowingRunnable {
    private final VideoPlaybackController session;

    private SessionResetAction(VideoPlaybackController videoPlaybackController) {
        this.session = videoPlaybackController;
    }

    public static  ThrowingRunnable of(VideoPlaybackController videoPlaybackController) {
        return new SessionResetAction(videoPlaybackController);
    }

    private static ThrowingRunnable create(VideoPlaybackController videoPlaybackController) {
        return new SessionResetAction(videoPlaybackController);
    }

    @Override
    public void run() {
        // Each run resets the controller again; the runnable keeps no state besides the
        // controller.
        this.session.reset();
    }
}
