package com.quadafen.android.player.controls;

import android.view.View;

/**
 * Click listener that calls MediaControlsView.invokeFullScreenAction with the stored
 * ControlsListener and the clicked view.
 */
final class PlayClickListener implements View.OnClickListener {

    private final PlaybackControls.ControlsListener ids;

    private PlayClickListener(final PlaybackControls.ControlsListener ids) {
        this.ids = ids;
    }

    public static View.OnClickListener create(final PlaybackControls.ControlsListener ids) {
        return new PlayClickListener(ids);
    }

    @Override
    public void onClick(final View v) {
        MediaControlsView.invokeFullScreenAction(ids, v);
    }
}
