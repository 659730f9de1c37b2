/*
 * Shared stateless consumer that passes each View to FreewheelSlotBinding.disableTouch; the single
 * instance from getInstance is reused.
 */
package com.quadafen.android.ads.freewheel;

import android.view.View;

import com.quadafen.function.Consumer;

final class ViewConsumer implements Consumer<View> {
    private static final ViewConsumer INSTANCE = new ViewConsumer();

    private ViewConsumer() {
    }

    public static Consumer<View> getInstance() {
        return INSTANCE;
    }

    @Override
    public void accept(View view) {
        FreewheelSlotBinding.disableTouch(view);
    }
}
