/*
 * Consumer that FreewheelSlotProvider.requestSlots subscribes to its slot future. When the future
 * delivers a FreeWheelAdController, the controller's slots are reported to the captured AdListener
 * through FreewheelSlotProvider.notifySlotsLoaded.
 */
package com.quadafen.android.ads.freewheel;

import com.quadafen.android.ads.AdManager;
import com.quadafen.function.Consumer;

final class SlotsLoadedConsumer implements Consumer<FreeWheelAdController> {

    private final AdManager.AdListener listener;

    private SlotsLoadedConsumer(AdManager.AdListener listener) {
        this.listener = listener;
    }

    /**
     * @see #SlotsLoadedConsumer(AdManager.AdListener)
     */
    public static Consumer<FreeWheelAdController> of(AdManager.AdListener listener) {
        return new SlotsLoadedConsumer(listener);
    }

    @Override
    public void accept(FreeWheelAdController freeWheelAdController) {
        FreewheelSlotProvider.notifySlotsLoaded(listener, freeWheelAdController);
    }
}
