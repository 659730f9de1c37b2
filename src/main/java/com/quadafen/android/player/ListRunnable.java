/*
 * When run, hands a captured VideoPlaybackController and List to
 * VideoPlaybackController.access$8300. The list is held by reference, so changes made to it before
 * run are seen at run time.
 */
package com.quadafen.android.player;

import java.util.List;

final class ListRunnable implements Runnable {
    private final VideoPlaybackController owner;
    private final List items;

    private ListRunnable(VideoPlaybackController owner, List items) {
        this.owner = owner;
        this.items = items;
    }

    public static Runnable create(VideoPlaybackController owner, List items) {
        return new ListRunnable(owner, items);
    }

    @Override
    public void run() {
        VideoPlaybackController.access$8300(owner, items);
    }
}
