/*
 * Shared, stateless touch listener: get returns the same instance on every call. Each event, with
 * its view, is answered by MediaControlsView.swallowTouch, and that result decides whether the
 * event counts as consumed.
 */
package com.quadafen.android.player.controls;

import android.view.MotionEvent;
import android.view.View;

final class PassThroughTouchListener implements View.OnTouchListener {

    private static final PassThroughTouchListener INSTANCE = new PassThroughTouchListener();

    private PassThroughTouchListener() {
        // private for singleton
    }

    public static View.OnTouchListener get() {
        return INSTANCE;
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        return MediaControlsView.swallowTouch(v, event);
    }

}
