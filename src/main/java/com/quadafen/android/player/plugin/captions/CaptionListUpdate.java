/*
 * Runnable that captures a task runner and a caption list and, when run, passes both to
 * CaptionsPlugin.onCaptionsUpdate. Binding the list at construction lets the update be queued on
 * an executor and run later with that same list.
 */
package com.quadafen.android.player.plugin.captions;

import com.quadafen.async.TaskRunner;

import java.util.List;

final class CaptionListUpdate implements Runnable {
    private final CaptionsPlugin controller;
    private final TaskRunner request;
    private final List captions;

    private CaptionListUpdate(final CaptionsPlugin controller, final TaskRunner request, final List captions)
    {
        this.controller = controller;
        this.request = request;
        this.captions = captions;
    }

    public static Runnable of(final CaptionsPlugin controller, final TaskRunner request, final List captions)
    {
        return new CaptionListUpdate(controller, request, captions);
    }

    @Override
    public void run()
    {
        controller.onCaptionsUpdate(request, captions);
    }
}
