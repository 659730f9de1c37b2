/*
 * Shared stateless consumer that passes each AdViewHolder to
 * FreewheelSlotBinding.clearClickListener; because it holds no state, the one instance from
 * getInstance serves all callers.
 */
package com.quadafen.android.ads.freewheel;

import com.quadafen.function.Consumer;

final class NoOpConsumer implements Consumer<AdSessionController.AdViewHolder> {
    private static final NoOpConsumer INSTANCE = new NoOpConsumer();

    private NoOpConsumer() {
    }

    public static Consumer<AdSessionController.AdViewHolder> getInstance() {
        return INSTANCE;
    }

    @Override
    public void accept(AdSessionController.AdViewHolder adRecord) {
        FreewheelSlotBinding.clearClickListener(adRecord);
    }
}
