/*
 * Forwards each click, together with the clicked view, to MediaControlsView's static pause
 * handler, bound to the controls listener given to create; instances come only from create.
 */
package com.quadafen.android.player.controls;

import android.view.View;

/**
 * Click listener that calls MediaControlsView.invokePauseAction with the stored ControlsListener
 * and the clicked view.
 */
final class PauseClickListener implements View.OnClickListener {

    private final PlaybackControls.ControlsListener listener;

    private PauseClickListener(final PlaybackControls.ControlsListener listener) {
        this.listener = listener;
    }

    public static View.OnClickListener create(final PlaybackControls.ControlsListener listener) {
        return new PauseClickListener(listener);
    }

    @Override
    public void onClick(final View v) {
        MediaControlsView.invokePauseAction(listener, v);
    }
}
