/*
 * Runnable that calls clearCaptionsSource on the CaptionsPlugin it holds, so that call can be
 * handed to an executor or callback as a task.
 */
package com.quadafen.android.player.plugin.captions;

final class CaptionRefresh implements Runnable {
    private final CaptionsPlugin controller;

    private CaptionRefresh(final CaptionsPlugin controller) {
        this.controller = controller;
    }

    public static Runnable of(final CaptionsPlugin controller)
    {
        return new CaptionRefresh(controller);
    }

    @Override
    public void run()
    {
        controller.clearCaptionsSource();
    }
}
