/*
 * Captures a VideoPlaybackController and a TokenQueue.Node. Running it calls
 * VideoPlaybackController.access$8800 with both, which puts that work off until the runnable is
 * executed.
 */
package com.quadafen.android.player;

import com.quadafen.queue.TokenQueue;

final class RefreshRunnable implements Runnable {
    private final VideoPlaybackController owner;
    private final TokenQueue.Node task;

    private RefreshRunnable(VideoPlaybackController owner, TokenQueue.Node task) {
        this.owner = owner;
        this.task = task;
    }

    public static Runnable create(VideoPlaybackController owner, TokenQueue.Node task) {
        return new RefreshRunnable(owner, task);
    }

    @Override
    public void run() {
        VideoPlaybackController.access$8800(owner, task);
    }
}
