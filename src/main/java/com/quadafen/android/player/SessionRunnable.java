/*
 * Runnable that calls closeComponents on the captured VideoPlaybackController each time it runs.
 * It holds no other state, so the same instance can be scheduled more than once.
 */
package com.quadafen.android.player;

final class SessionRunnable implements Runnable {
    private final VideoPlaybackController session;

    private SessionRunnable(VideoPlaybackController videoPlaybackController) {
        this.session = videoPlaybackController;
    }

    public static  Runnable of(VideoPlaybackController videoPlaybackController) {
        return new SessionRunnable(videoPlaybackController);
    }

    private static Runnable create(VideoPlaybackController videoPlaybackController) {
        return new SessionRunnable(videoPlaybackController);
    }

    @Override
    public void run() {
        this.session.closeComponents();
    }
}
