package com.quadafen.android.player.controls;

import android.view.View;

/**
 * Click listener that calls MediaControlsView.invokePauseAction with the stored ControlsListener
 * and the clicked view.
 */
final class ForwardClickListener implements View.OnClickListener {

    private final PlaybackControls.ControlsListener ids;

    private ForwardClickListener(final PlaybackControls.ControlsListener ids) {
        this.ids = ids;
    }

    public static View.OnClickListener create(final PlaybackControls.ControlsListener ids) {
        return new ForwardClickListener(ids);
    }

    @Override
    public void onClick(final View v) {
        MediaControlsView.invokePauseAction(ids, v);
    }
}
