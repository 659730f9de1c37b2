/*
 * Shared touch listener that returns whatever FreewheelSlotBinding.consumeTouch returns for the
 * view and event; under the Android contract, returning true marks the touch as consumed.
 */
package com.quadafen.android.ads.freewheel;

import android.view.MotionEvent;
import android.view.View;

final class TouchListenerSingleton implements View.OnTouchListener {
    private static final TouchListenerSingleton INSTANCE = new TouchListenerSingleton();

    private TouchListenerSingleton() {
    }

    public static View.OnTouchListener getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return FreewheelSlotBinding.consumeTouch(view, event);
    }
}
