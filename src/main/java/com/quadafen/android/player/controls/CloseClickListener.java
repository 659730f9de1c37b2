package com.quadafen.android.player.controls;

import android.view.View;

/**
 * Click listener that calls MediaControlsView.invokePlayAction with the stored ControlsListener
 * and the clicked view.
 */
final class CloseClickListener implements View.OnClickListener {

    private final PlaybackControls.ControlsListener ids;

    private CloseClickListener(final PlaybackControls.ControlsListener ids) {
        this.ids = ids;
    }

    public static View.OnClickListener create(final PlaybackControls.ControlsListener ids) {
        return new CloseClickListener(ids);
    }

    @Override
    public void onClick(final View v) {
        MediaControlsView.invokePlayAction(ids, v);
    }
}
