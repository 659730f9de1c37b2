/*
 * Consumer that passes a View to VideoPlaybackController.bindLayoutListener on the controller
 * captured at creation.
 */
package com.quadafen.android.player;

import android.view.View;

import com.quadafen.function.Consumer;

final class ViewAttachAction implements Consumer {
    private final VideoPlaybackController source;

    private ViewAttachAction(VideoPlaybackController videoPlaybackController) {
        this.source = videoPlaybackController;
    }

    public static  Consumer of(VideoPlaybackController videoPlaybackController) {
        return new ViewAttachAction(videoPlaybackController);
    }

    private static Consumer create(VideoPlaybackController videoPlaybackController) {
        return new ViewAttachAction(videoPlaybackController);
    }

    @Override
    public void accept(Object object) {
        // The argument must be a View. Each accepted view is bound anew, with no check for a view
        // bound before.
        this.source.bindLayoutListener((View) object);
    }
}
