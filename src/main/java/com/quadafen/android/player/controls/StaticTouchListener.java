/*
 * Single shared touch listener, reached through get, that answers every event with
 * MediaControlsView.consumeTouch. It holds no state, so the one instance can be set on any number
 * of views.
 */
package com.quadafen.android.player.controls;

import android.view.MotionEvent;
import android.view.View;

final class StaticTouchListener implements View.OnTouchListener {
    private static final StaticTouchListener INSTANCE = new StaticTouchListener();

    private StaticTouchListener() {}

    public static View.OnTouchListener get() {
        return INSTANCE;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return MediaControlsView.consumeTouch(view, motionEvent);
    }
}
