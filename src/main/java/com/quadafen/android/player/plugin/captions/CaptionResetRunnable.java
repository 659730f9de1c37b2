package com.quadafen.android.player.plugin.captions;

/**
 * Runnable form of clearing the captions button, for places that expect a task.
 */
final class CaptionResetRunnable implements Runnable {
    private final CaptionsPlugin controller;

    private CaptionResetRunnable(final CaptionsPlugin controller)
    {
        this.controller = controller;
    }

    public static Runnable of(final CaptionsPlugin controller)
    {
        return new CaptionResetRunnable(controller);
    }

    @Override
    public void run()
    {
        controller.clearCaptionsButton();
    }
}
