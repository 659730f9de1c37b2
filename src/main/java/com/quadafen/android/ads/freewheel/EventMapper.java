/*
 * Shared stateless function that maps an AdViewHolder to whatever
 * FreewheelSlotBinding.getClickHandler returns for it; it has no fields, so the single instance
 * from getInstance serves every caller.
 */
package com.quadafen.android.ads.freewheel;

import com.quadafen.function.Function;

final class EventMapper implements Function<AdSessionController.AdViewHolder, Object> {
    private static final EventMapper INSTANCE = new EventMapper();

    private EventMapper() {
    }

    public static Function<AdSessionController.AdViewHolder, Object> getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(AdSessionController.AdViewHolder viewHolder) {
        return FreewheelSlotBinding.getClickHandler(viewHolder);
    }
}
