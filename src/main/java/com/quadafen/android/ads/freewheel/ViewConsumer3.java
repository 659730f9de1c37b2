/*
 * Shared stateless consumer that passes each View to FreewheelSlotBinding.hideView; the single
 * instance from getInstance is reused.
 */
package com.quadafen.android.ads.freewheel;

import android.view.View;

import com.quadafen.function.Consumer;

final class ViewConsumer3 implements Consumer<View> {
    private static final ViewConsumer3 INSTANCE = new ViewConsumer3();

    private ViewConsumer3() {
    }

    public static Consumer<View> getInstance() {
        return INSTANCE;
    }

    @Override
    public void accept(View view) {
        FreewheelSlotBinding.hideView(view);
    }
}
