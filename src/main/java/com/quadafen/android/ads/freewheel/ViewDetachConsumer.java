/*
 * Stateless singleton Consumer that applies ControlsBinder.Handler.detachView to each View it
 * receives, so that static handler can be passed where a Consumer is expected.
 */
package com.quadafen.android.ads.freewheel;

import android.view.View;

import com.quadafen.function.Consumer;

final class ViewDetachConsumer implements Consumer<View> {

    private static final ViewDetachConsumer INSTANCE = new ViewDetachConsumer();

    private ViewDetachConsumer() {
        // singleton
    }

    public static Consumer<View> getInstance() {
        return INSTANCE;
    }

    @Override
    public void accept(final View view) {
        ControlsBinder.Handler.detachView(view);
    }
}
