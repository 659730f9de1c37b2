/*
 * Two-argument callback that passes each event object and integer it receives straight to the
 * owning binding's endImpression, in the same order; it does no filtering, so null values reach
 * the owner unchanged.
 */
package com.quadafen.android.ads.freewheel;

import com.quadafen.function.BiConsumer;

final class ForwardingEventListener implements BiConsumer<tv.freewheel.a.e, Integer> {
    private final FreewheelSlotBinding owner;

    private ForwardingEventListener(FreewheelSlotBinding owner) {
        this.owner = owner;
    }

    public static BiConsumer<tv.freewheel.a.e, Integer> create(FreewheelSlotBinding owner) {
        return new ForwardingEventListener(owner);
    }

    @Override
    public void accept(tv.freewheel.a.e impression, Integer nil) {
        owner.endImpression(impression, nil);
    }
}
