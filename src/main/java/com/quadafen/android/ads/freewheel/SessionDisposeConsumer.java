/*
 * A shared consumer with no state that hands each AdController to AdSessionHandler.dispose. This
 * lets that static step be passed wherever a Consumer of controllers is expected.
 */
package com.quadafen.android.ads.freewheel;

import com.quadafen.function.Consumer;

final class SessionDisposeConsumer implements Consumer<AdController> {
    private static final SessionDisposeConsumer INSTANCE = new SessionDisposeConsumer();

    private SessionDisposeConsumer() {
    }

    public static Consumer<AdController> getInstance() {
        return INSTANCE;
    }

    @Override
    public void accept(AdController controller) {
        AdSessionHandler.dispose(controller);
    }
}
