/*
 * Bridges a view's clicks to the full-screen action: create binds a controls listener, and each
 * click passes that listener and the clicked view to MediaControlsView, since create is the only
 * way in.
 */
package com.quadafen.android.player.controls;

import android.view.View;

/**
 * Click listener that calls MediaControlsView.invokeFullScreenAction with the stored
 * ControlsListener and the clicked view.
 */
final class FullScreenClickListener implements View.OnClickListener {

    private final PlaybackControls.ControlsListener listener;

    private FullScreenClickListener(final PlaybackControls.ControlsListener listener) {
        this.listener = listener;
    }

    public static View.OnClickListener create(final PlaybackControls.ControlsListener listener) {
        return new FullScreenClickListener(listener);
    }

    @Override
    public void onClick(final View v) {
        MediaControlsView.invokeFullScreenAction(listener, v);
    }
}
