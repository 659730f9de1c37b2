/*
 * Defers VideoPlaybackController.startItem for one captured AdSession, so the call happens only
 * when whatever holds this Runnable executes it.
 */
package com.quadafen.android.player;

import com.quadafen.android.player.api.AdSession;

final class PlaybackRunnable implements Runnable {
    private final VideoPlaybackController owner;
    private final AdSession item;

    private PlaybackRunnable(VideoPlaybackController owner, AdSession item) {
        this.owner = owner;
        this.item = item;
    }

    public static Runnable create(VideoPlaybackController owner, AdSession item) {
        return new PlaybackRunnable(owner, item);
    }

    @Override
    public void run() {
        owner.startItem(item);
    }
}
