/*
 * Handles uncaught thread exceptions by passing the failing thread and its error to the owning
 * PlaybackFactory's reportThreadError.
 */
package com.quadafen.android.player.playback;

final class PlayerUncaughtHandler implements Thread.UncaughtExceptionHandler {
    private final PlaybackFactory owner;

    private PlayerUncaughtHandler(PlaybackFactory owner) {
        this.owner = owner;
    }

    public static Thread.UncaughtExceptionHandler create(PlaybackFactory owner) {
        return new PlayerUncaughtHandler(owner);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        owner.reportThreadError(thread, e);
    }
}
