/*
 * Touch listener that sends each event, with its view and the ScheduledExecutor given at create,
 * to onResetTouch on its MediaControlsView, and returns that result as the consumed flag. Both
 * values are fixed for each instance, so views sharing one listener share one executor.
 */
package com.quadafen.android.player.controls;

import android.view.MotionEvent;
import android.view.View;

import com.quadafen.async.ScheduledExecutor;

final class SharedTouchListener implements View.OnTouchListener {

    private final MediaControlsView controls;
    private final ScheduledExecutor delegate;

    private SharedTouchListener(final MediaControlsView controls, final ScheduledExecutor delegate) {
        this.controls = controls;
        this.delegate = delegate;
    }

    public static View.OnTouchListener create(final MediaControlsView controls, final ScheduledExecutor delegate) {
        return new SharedTouchListener(controls, delegate);
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        return controls.onResetTouch(delegate, v, event);
    }

}
