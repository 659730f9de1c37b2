/*
 * Touch listener that forwards each touch event, with its view, to onToggleTouch on the
 * MediaControlsView given to create. Whatever onToggleTouch returns becomes this listener's answer
 * to whether the event was consumed.
 */
package com.quadafen.android.player.controls;

import android.view.MotionEvent;
import android.view.View;

final class ControlsTouchListener implements View.OnTouchListener {

    private final MediaControlsView controls;

    private ControlsTouchListener(final MediaControlsView controls) {
        this.controls = controls;
    }

    public static View.OnTouchListener create(final MediaControlsView controls) {
        return new ControlsTouchListener(controls);
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        return controls.onToggleTouch(v, event);
    }

}
