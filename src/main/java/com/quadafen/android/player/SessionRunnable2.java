/*
 * Captures a VideoPlaybackController, a MutablePlayerState and a Consumer, and passes all three to
 * VideoPlaybackController.access$7800 when run.
 */
package com.quadafen.android.player;

import com.quadafen.function.Consumer;

final class SessionRunnable2 implements Runnable {
    private final VideoPlaybackController owner;
    private final MutablePlayerState source;
    /**
     * The Consumer is handed on unchanged and is never invoked by this class, so when and whether
     * it runs is decided inside access$7800.
     */
    private final Consumer consumer;

    private SessionRunnable2(VideoPlaybackController owner, MutablePlayerState source, Consumer consumer) {
        this.owner = owner;
        this.source = source;
        this.consumer = consumer;
    }

    public static Runnable create(VideoPlaybackController owner, MutablePlayerState source, Consumer consumer) {
        return new SessionRunnable2(owner, source, consumer);
    }

    @Override
    public void run() {
        VideoPlaybackController.access$7800(owner, source, consumer);
    }
}
