/*
 * Shared stateless function that maps an AdViewHolder to whatever
 * FreewheelSlotBinding.getStateHandler returns for it; it has no fields, so the single instance
 * from getInstance serves every caller.
 */
package com.quadafen.android.ads.freewheel;

import com.quadafen.function.Function;

final class EventMapper3 implements Function<AdSessionController.AdViewHolder, Object> {
    private static final EventMapper3 INSTANCE = new EventMapper3();

    private EventMapper3() {
    }

    public static Function<AdSessionController.AdViewHolder, Object> getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(AdSessionController.AdViewHolder viewHolder) {
        return FreewheelSlotBinding.getStateHandler(viewHolder);
    }
}
