/*
 * Runnable that calls clearContentView on the captured VideoPlaybackController. That step can then
 * be handed to any code that takes a plain Runnable, and it runs again each time.
 */
package com.quadafen.android.player;

final class SessionStopRunnable implements Runnable {
    private final VideoPlaybackController session;

    private SessionStopRunnable(VideoPlaybackController videoPlaybackController) {
        this.session = videoPlaybackController;
    }

    public static  Runnable of(VideoPlaybackController videoPlaybackController) {
        return new SessionStopRunnable(videoPlaybackController);
    }

    private static Runnable create(VideoPlaybackController videoPlaybackController) {
        return new SessionStopRunnable(videoPlaybackController);
    }

    @Override
    public void run() {
        this.session.clearContentView();
    }
}
