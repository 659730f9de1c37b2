/*
 * Runnable that holds a slot binding and an AdSessionController from creation, so a later run
 * still calls owner.processUnstall with the same controller that was given to create.
 */
package com.quadafen.android.ads.freewheel;

final class EventRunnable implements Runnable {
    private final FreewheelSlotBinding owner;
    private final AdSessionController controller;

    private EventRunnable(FreewheelSlotBinding owner, AdSessionController controller) {
        this.owner = owner;
        this.controller = controller;
    }

    public static Runnable create(FreewheelSlotBinding owner, AdSessionController controller) {
        return new EventRunnable(owner, controller);
    }

    @Override
    public void run() {
        owner.processUnstall(controller);
    }
}
