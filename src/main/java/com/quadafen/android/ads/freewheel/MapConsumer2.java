/*
 * Consumer of event data maps that pairs each map with the FreewheelAdSlot captured at creation
 * and passes both to the owning binding's startSlot, so one binding can hold a separate consumer
 * per slot.
 */
package com.quadafen.android.ads.freewheel;

import com.quadafen.function.Consumer;

import java.util.Map;

final class MapConsumer2 implements Consumer<Map<String, Object>> {
    private final FreewheelSlotBinding owner;
    private final FreewheelAdSlot slot;

    private MapConsumer2(FreewheelSlotBinding owner, FreewheelAdSlot slot) {
        this.owner = owner;
        this.slot = slot;
    }

    public static Consumer<Map<String, Object>> create(FreewheelSlotBinding owner, FreewheelAdSlot slot) {
        return new MapConsumer2(owner, slot);
    }

    @Override
    public void accept(Map<String, Object> stringObjectMap) {
        owner.startSlot(slot, stringObjectMap);
    }
}
