/*
 * Runnable that calls VideoPlaybackController.replaceCurrentItem with the Optional captured at
 * creation, so the replacement can be scheduled and run later.
 */
package com.quadafen.android.player;

import com.quadafen.function.Optional;

final class ReleaseRunnable implements Runnable {
    private final VideoPlaybackController session;
    /**
     * Passed on unchanged, and the same Optional is used every time the runnable runs.
     */
    private final Optional callback;

    private ReleaseRunnable(VideoPlaybackController videoPlaybackController, Optional optional) {
        this.session = videoPlaybackController;
        this.callback = optional;
    }

    public static Runnable of(VideoPlaybackController videoPlaybackController, Optional optional) {
        return new ReleaseRunnable(videoPlaybackController, optional);
    }

    private static Runnable create(VideoPlaybackController videoPlaybackController, Optional optional) {
        return new ReleaseRunnable(videoPlaybackController, optional);
    }

    @Override
    public void run() {
        this.session.replaceCurrentItem(this.callback);
    }
}
