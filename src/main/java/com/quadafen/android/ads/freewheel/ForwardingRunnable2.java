/*
 * Runnable whose run calls showSlot on the binding captured by create; each create call returns a
 * new instance tied to that binding.
 */
package com.quadafen.android.ads.freewheel;

final class ForwardingRunnable2 implements Runnable {
    private final FreewheelSlotBinding owner;

    private ForwardingRunnable2(FreewheelSlotBinding owner) {
        this.owner = owner;
    }

    public static Runnable create(FreewheelSlotBinding owner) {
        return new ForwardingRunnable2(owner);
    }

    @Override
    public void run() {
        owner.showSlot();
    }
}
