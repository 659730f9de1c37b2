/*
 * A shared consumer with no state that hands each AdController to AdSessionHandler.closeSession.
 * This lets that static close step be passed wherever a Consumer is expected.
 */
package com.quadafen.android.ads.freewheel;

import com.quadafen.function.Consumer;

final class SessionCloseConsumer implements Consumer<AdController> {
    private static final SessionCloseConsumer INSTANCE = new SessionCloseConsumer();

    private SessionCloseConsumer() {
    }

    public static Consumer<AdController> getInstance() {
        return INSTANCE;
    }

    @Override
    public void accept(AdController controller) {
        AdSessionHandler.closeSession(controller);
    }
}
