/*
 * Runnable that calls clearCaptionsButton on the CaptionsPlugin it was built with, so that call
 * can be handed to an executor or callback as a task.
 */
package com.quadafen.android.player.plugin.captions;

final class ButtonClearer implements Runnable {
    private final CaptionsPlugin controller;

    private ButtonClearer(final CaptionsPlugin controller)
    {
        this.controller = controller;
    }

    public static Runnable of(final CaptionsPlugin controller)
    {
        return new ButtonClearer(controller);
    }

    @Override
    public void run()
    {
        controller.clearCaptionsButton();
    }
}
