/*
 * Shared stateless consumer that passes each View to FreewheelSlotBinding.hideClickView; the
 * single instance from getInstance is reused.
 */
package com.quadafen.android.ads.freewheel;

import android.view.View;

import com.quadafen.function.Consumer;

final class ViewConsumer2 implements Consumer<View> {
    private static final ViewConsumer2 INSTANCE = new ViewConsumer2();

    private ViewConsumer2() {
    }

    public static Consumer<View> getInstance() {
        return INSTANCE;
    }

    @Override
    public void accept(View view) {
        FreewheelSlotBinding.hideClickView(view);
    }
}
