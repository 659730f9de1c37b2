/*
 * A shared consumer with no state that applies AdSessionController.AdViewHolder.blockTouches to
 * each view it receives. This makes that step usable wherever a Consumer of views is expected.
 */
package com.quadafen.android.ads.freewheel;

import android.view.View;

import com.quadafen.function.Consumer;

final class ViewSetupConsumer implements Consumer<View> {
    private static final ViewSetupConsumer INSTANCE = new ViewSetupConsumer();

    private ViewSetupConsumer() {
    }

    public static Consumer<View> getInstance() {
        return INSTANCE;
    }

    @Override
    public void accept(View view) {
        AdSessionController.AdViewHolder.blockTouches(view);
    }
}
