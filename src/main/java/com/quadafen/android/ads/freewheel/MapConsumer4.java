/*
 * Consumer that hands each event data map to the owning binding's startMatchingImpressions; its
 * Consumer<Map<String, Object>> type fits the callback taken by AdRequestTracker's request
 * methods.
 */
package com.quadafen.android.ads.freewheel;

import com.quadafen.function.Consumer;

import java.util.Map;

final class MapConsumer4 implements Consumer<Map<String, Object>> {
    private final FreewheelSlotBinding owner;

    private MapConsumer4(FreewheelSlotBinding owner) {
        this.owner = owner;
    }

    public static Consumer<Map<String, Object>> create(FreewheelSlotBinding owner) {
        return new MapConsumer4(owner);
    }

    @Override
    public void accept(Map<String, Object> eventData) {
        owner.startMatchingImpressions(eventData);
    }
}
