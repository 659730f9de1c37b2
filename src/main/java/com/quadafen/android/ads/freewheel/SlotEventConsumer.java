/*
 * Ties one FreewheelAdSlot to a SlotEventRouter. Each FreewheelSlotBinding it receives is passed
 * to router.handleBinding together with the slot fixed at construction.
 */
package com.quadafen.android.ads.freewheel;

import com.quadafen.function.Consumer;

final class SlotEventConsumer implements Consumer<FreewheelSlotBinding> {

    private final SlotEventRouter router;
    private final FreewheelAdSlot slot;

    private SlotEventConsumer(SlotEventRouter router, FreewheelAdSlot slot) {
        this.router = router;
        this.slot = slot;
    }

    /**
     * @see #SlotEventConsumer(SlotEventRouter, FreewheelAdSlot)
     */
    public static Consumer<FreewheelSlotBinding> of(SlotEventRouter router, FreewheelAdSlot slot) {
        return new SlotEventConsumer(router, slot);
    }

    @Override
    public void accept(FreewheelSlotBinding binding) {
        router.handleBinding(slot, binding);
    }
}
