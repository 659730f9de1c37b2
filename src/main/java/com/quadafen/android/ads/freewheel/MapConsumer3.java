/*
 * Consumer that forwards each event data map, together with the AdSessionController fixed at
 * creation, to the owning binding's dispatchSlotEvent. Its type matches the callback that
 * AdRequestTracker's request methods accept, and those methods deliver event data only for events
 * whose slot matches.
 */
package com.quadafen.android.ads.freewheel;

import com.quadafen.function.Consumer;

import java.util.Map;

final class MapConsumer3 implements Consumer<Map<String, Object>> {
    private final FreewheelSlotBinding owner;
    private final AdSessionController controller;

    private MapConsumer3(FreewheelSlotBinding owner, AdSessionController controller) {
        this.owner = owner;
        this.controller = controller;
    }

    public static Consumer<Map<String, Object>> create(FreewheelSlotBinding owner, AdSessionController controller) {
        return new MapConsumer3(owner, controller);
    }

    @Override
    public void accept(Map<String, Object> stringObjectMap) {
        owner.dispatchSlotEvent(controller, stringObjectMap);
    }
}
