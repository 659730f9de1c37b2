/*
 * Two-argument callback that passes each event object and integer it receives straight to the
 * owning binding's startImpression, in the same order; it does no filtering, so null values reach
 * the owner unchanged as well.
 */
package com.quadafen.android.ads.freewheel;

import com.quadafen.function.BiConsumer;

final class ForwardingEventListener2 implements BiConsumer<tv.freewheel.a.e, Integer> {
    private final FreewheelSlotBinding owner;

    private ForwardingEventListener2(FreewheelSlotBinding owner) {
        this.owner = owner;
    }

    public static BiConsumer<tv.freewheel.a.e, Integer> create(FreewheelSlotBinding owner) {
        return new ForwardingEventListener2(owner);
    }

    @Override
    public void accept(tv.freewheel.a.e impression, Integer nil) {
        owner.startImpression(impression, nil);
    }
}
