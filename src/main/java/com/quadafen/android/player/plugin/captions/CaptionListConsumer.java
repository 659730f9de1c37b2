/*
 * Consumer that takes a list of captions and asks the CaptionsPlugin to schedule loading it,
 * passing along the scheduler and task runner fixed at construction. The item is cast to a raw
 * List, so any other input throws ClassCastException, and the list's contents are not checked
 * here.
 */
package com.quadafen.android.player.plugin.captions;

import com.quadafen.async.ScheduledExecutor;
import com.quadafen.async.TaskRunner;
import com.quadafen.function.Consumer;

import java.util.List;

final class CaptionListConsumer implements Consumer {
    private final CaptionsPlugin controller;
    private final ScheduledExecutor scheduler;
    private final TaskRunner request;

    private CaptionListConsumer(final CaptionsPlugin controller, final ScheduledExecutor scheduler, final TaskRunner request)
    {
        this.controller = controller;
        this.scheduler = scheduler;
        this.request = request;
    }

    public static Consumer of(final CaptionsPlugin controller, final ScheduledExecutor scheduler, final TaskRunner request)
    {
        return new CaptionListConsumer(controller, scheduler, request);
    }

    @Override
    public void accept(final Object item)
    {
        controller.scheduleLoad(scheduler, request, (List) item);

    }
}
