/*
 * A shared consumer with no state that calls close directly on each AdController it receives.
 * SessionCloseConsumer, by contrast, goes through AdSessionHandler.closeSession.
 */
package com.quadafen.android.ads.freewheel;

import com.quadafen.function.Consumer;

final class ResourceCloseConsumer implements Consumer<AdController> {
    private static final ResourceCloseConsumer INSTANCE = new ResourceCloseConsumer();

    private ResourceCloseConsumer() {
    }

    public static Consumer<AdController> getInstance() {
        return INSTANCE;
    }

    @Override
    public void accept(AdController controller) {
        controller.close();
    }
}
