/*
 * An Android layout-change listener that relays every change to
 * VideoPlaybackController.onLayoutChanged, adding the view captured at creation ahead of the view
 * the framework reports.
 */
package com.quadafen.android.player;

import android.view.View;

final class LayoutChangeForwarder implements View.OnLayoutChangeListener {
    private final VideoPlaybackController owner;
    private final View view;

    private LayoutChangeForwarder(final VideoPlaybackController owner, final View view) {
        this.owner = owner;
        this.view = view;
    }

    public static View.OnLayoutChangeListener create(final VideoPlaybackController owner, final View view) {
        return new LayoutChangeForwarder(owner, view);
    }

    /**
     * The captured view and the view the framework passes are sent separately, and all eight new
     * and old bounds go through unchanged and in the same order.
     */
    @Override
    public void onLayoutChange(View videoPlayer, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        owner.onLayoutChanged(view, videoPlayer, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
    }
}
