/*
 * Runnable whose run calls hideSlot on the binding passed to create, the only way to build one
 * because the constructor is private.
 */
package com.quadafen.android.ads.freewheel;

final class DelegatingRunnable implements Runnable {
    private final FreewheelSlotBinding owner;

    private DelegatingRunnable(FreewheelSlotBinding owner) {
        this.owner = owner;
    }

    public static Runnable create(FreewheelSlotBinding owner) {
        return new DelegatingRunnable(owner);
    }

    @Override
    public void run() {
        owner.hideSlot();
    }
}
