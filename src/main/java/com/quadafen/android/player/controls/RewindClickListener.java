package com.quadafen.android.player.controls;

import android.view.View;

/**
 * Click listener that calls MediaControlsView.invokeSkipAction with the stored ControlsListener
 * and the clicked view.
 */
final class RewindClickListener implements View.OnClickListener {

    private final PlaybackControls.ControlsListener ids;

    private RewindClickListener(final PlaybackControls.ControlsListener ids) {
        this.ids = ids;
    }

    public static View.OnClickListener create(final PlaybackControls.ControlsListener ids) {
        return new RewindClickListener(ids);
    }

    @Override
    public void onClick(final View v) {
        MediaControlsView.invokeSkipAction(ids, v);
    }

}
