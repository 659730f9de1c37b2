/*
 * Consumer that CachedSlotProvider.requestSlots subscribes to a clip's slot future. When it
 * delivers a FreeWheelAdController, the controller's slots are reported to the captured AdListener
 * through CachedSlotProvider.notifySlotsLoaded.
 */
package com.quadafen.android.ads.freewheel;

import com.quadafen.android.ads.AdManager;
import com.quadafen.function.Consumer;

final class SlotsLoadedNotifier implements Consumer<FreeWheelAdController> {

    private final AdManager.AdListener listener;

    private SlotsLoadedNotifier(final AdManager.AdListener listener) {
        this.listener = listener;
    }

    /**
     * @see #SlotsLoadedNotifier(AdManager.AdListener)
     */
    public static Consumer<FreeWheelAdController> of(final AdManager.AdListener listener) {
        return new SlotsLoadedNotifier(listener);
    }

    @Override
    public void accept(final FreeWheelAdController adController) {
            CachedSlotProvider.notifySlotsLoaded(listener, adController);
    }
}
