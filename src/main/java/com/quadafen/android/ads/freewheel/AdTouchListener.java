/*
 * A single shared touch listener with no state. It forwards every touch to
 * AdSessionController.AdViewHolder.consumeTouchEvent, and that boolean result tells Android
 * whether the event was consumed.
 */
package com.quadafen.android.ads.freewheel;

import android.view.MotionEvent;
import android.view.View;

final class AdTouchListener implements View.OnTouchListener {
    private static final AdTouchListener INSTANCE = new AdTouchListener();

    private AdTouchListener() {
    }

    public static View.OnTouchListener getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return AdSessionController.AdViewHolder.consumeTouchEvent(view, event);
    }
}
