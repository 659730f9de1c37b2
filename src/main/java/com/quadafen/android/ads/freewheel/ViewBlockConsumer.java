/*
 * Stateless singleton Consumer that applies ControlsBinder.Handler.blockView to each View it
 * receives, so that static handler can be passed where a Consumer is expected.
 */
package com.quadafen.android.ads.freewheel;

import android.view.View;

import com.quadafen.function.Consumer;

final class ViewBlockConsumer implements Consumer<View> {

    private static final ViewBlockConsumer INSTANCE = new ViewBlockConsumer();

    private ViewBlockConsumer() {
        // singleton
    }

    public static Consumer<View> getInstance() {
        return INSTANCE;
    }

    @Override
    public void accept(final View view) {
        ControlsBinder.Handler.blockView(view);
    }
}
