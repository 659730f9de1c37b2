/*
 * Click listener that hands the clicked view and its fixed ControlsListener to
 * MediaControlsView.invokeSkipAction on every click. It keeps no state beyond that listener, so
 * one instance can serve several views.
 */
package com.quadafen.android.player.controls;

import android.view.View;

final class RewindClickListener implements View.OnClickListener {

    private final PlaybackControls.ControlsListener listener;

    private RewindClickListener(final PlaybackControls.ControlsListener listener) {
        this.listener = listener;
    }

    public static View.OnClickListener create(final PlaybackControls.ControlsListener listener) {
        return new RewindClickListener(listener);
    }

    @Override
    public void onClick(final View v) {
        MediaControlsView.invokeSkipAction(listener, v);
    }

}
