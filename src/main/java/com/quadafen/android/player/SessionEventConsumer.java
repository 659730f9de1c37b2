/*
 * Consumer that hands each TokenQueue.Node2 it receives to
 * VideoPlaybackController.dispatchStateEvent on the controller captured at creation.
 */
package com.quadafen.android.player;

import com.quadafen.function.Consumer;

final class SessionEventConsumer implements Consumer {
    private final VideoPlaybackController source;

    private SessionEventConsumer(VideoPlaybackController videoPlaybackController) {
        this.source = videoPlaybackController;
    }

    public static  Consumer of(VideoPlaybackController videoPlaybackController) {
        return new SessionEventConsumer(videoPlaybackController);
    }

    private static Consumer create(VideoPlaybackController videoPlaybackController) {
        return new SessionEventConsumer(videoPlaybackController);
    }

    @Override
    public void accept(Object object) {
        // Any other argument type fails the cast with ClassCastException before anything is
        // dispatched.
        this.source.dispatchStateEvent((com.quadafen.queue.TokenQueue.Node2) object);
    }
}
