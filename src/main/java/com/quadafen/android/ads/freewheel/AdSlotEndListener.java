package com.quadafen.android.ads.freewheel;

import com.quadafen.android.ads.AdManager.AdListenerAdapter;
import com.quadafen.function.Optional;

/**
 * Clears and closes the current ad when its slot ends.
 */
class AdSlotEndListener extends AdListenerAdapter {
    final AdController controller;

    /**
     * Creates an ad listener.
     *
     * @param controller The controller
     */
    AdSlotEndListener(final AdController controller) {
        super();
        this.controller = controller;
    }

    /**
     * Handles an end.
     *
     * @param slot The slot
     */
    @Override
    public void slotEnded(final FreewheelAdSlot slot, final boolean completed) {
        // Acts only while a binding is current. A slot end with none is ignored.
        this.controller.currentAd.get()
                .ifPresent(binding -> endSlot(slot, binding));
    }

    /**
     * Ends a slot.
     *
     * @param slot The slot
     * @param binding The binding
     */
    final void endSlot(final FreewheelAdSlot slot, final FreewheelSlotBinding binding) {
        // Identity check: only the binding's own slot clears currentAd, which releases runSlot's
        // wait. The current binding is closed either way.
        if (binding.getSlot() == slot) {
            this.controller.currentAd.set(Optional.empty());
        }
        binding.close();
    }
}
