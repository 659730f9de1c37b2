/*
 * A shared consumer with no state that hands each AdController to AdSessionHandler.release. This
 * lets that static step be passed wherever a Consumer of controllers is expected.
 */
package com.quadafen.android.ads.freewheel;

import com.quadafen.function.Consumer;

final class SessionReleaseConsumer implements Consumer<AdController> {
    private static final SessionReleaseConsumer INSTANCE = new SessionReleaseConsumer();

    private SessionReleaseConsumer() {
    }

    public static Consumer<AdController> getInstance() {
        return INSTANCE;
    }

    @Override
    public void accept(AdController controller) {
        AdSessionHandler.release(controller);
    }
}
