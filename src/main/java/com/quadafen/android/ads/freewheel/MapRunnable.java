/*
 * Runnable that captures an AdSessionController and one event data map at creation and, when run,
 * passes both to the owning binding's resumePlayback. The map is stored by reference and not
 * copied, so any change made to it before run is visible to resumePlayback.
 */
package com.quadafen.android.ads.freewheel;

import java.util.Map;

final class MapRunnable implements Runnable {
    private final FreewheelSlotBinding owner;
    private final AdSessionController controller;
    private final Map<String, Object> eventData;

    private MapRunnable(FreewheelSlotBinding owner, AdSessionController controller, Map<String, Object> eventData) {
        this.owner = owner;
        this.controller = controller;
        this.eventData = eventData;
    }

    public static Runnable create(FreewheelSlotBinding owner, AdSessionController controller, Map<String, Object> eventData) {
        return new MapRunnable(owner, controller, eventData);
    }

    @Override
    public void run() {
        owner.resumePlayback(controller, eventData);
    }
}
