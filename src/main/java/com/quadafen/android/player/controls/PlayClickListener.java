/*
 * Click listener that passes the clicked view and the ControlsListener captured at create to
 * MediaControlsView.invokePlayAction. That listener is fixed for each instance, so using a
 * different ControlsListener takes a new click listener.
 */
package com.quadafen.android.player.controls;

import android.view.View;

final class PlayClickListener implements View.OnClickListener {

    private final PlaybackControls.ControlsListener listener;

    private PlayClickListener(final PlaybackControls.ControlsListener listener) {
        this.listener = listener;
    }

    public static View.OnClickListener create(final PlaybackControls.ControlsListener listener) {
        return new PlayClickListener(listener);
    }

    @Override
    public void onClick(final View v) {
        MediaControlsView.invokePlayAction(listener, v);
    }
}
