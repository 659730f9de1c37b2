/*
 * Runnable that calls clearCaptionsSource on its CaptionsPlugin; it does the same as
 * CaptionRefresh, as a separate class holding the same kind of reference.
 */
package com.quadafen.android.player.plugin.captions;

final class CaptionSyncRunnable implements Runnable {
    private final CaptionsPlugin controller;

    private CaptionSyncRunnable(final CaptionsPlugin controller) {
        this.controller = controller;
    }

    public static Runnable of(final CaptionsPlugin controller) {
        return new CaptionSyncRunnable(controller);
    }

    @Override
    public void run() {
        controller.clearCaptionsSource();
    }
}
