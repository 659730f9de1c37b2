/*
 * Implements VideoPlaybackController.ControlsFactory by capturing an AndroidPlayerContext and a
 * ScheduledExecutor. For each view and state Subscribable it builds an ErrorSlatePresenter through
 * AndroidPlayerContext.access$6600.
 */
package com.quadafen.android.player;

import android.view.View;

import com.quadafen.async.ScheduledExecutor;
import com.quadafen.async.Subscribable;

final class ContextViewMapper implements VideoPlaybackController.ControlsFactory {
    private final AndroidPlayerContext context;
    private final ScheduledExecutor factory;

    private ContextViewMapper(AndroidPlayerContext context, ScheduledExecutor factory) {
        this.context = context;
        this.factory = factory;
    }

    public static VideoPlaybackController.ControlsFactory create(AndroidPlayerContext context, ScheduledExecutor factory) {
        return new ContextViewMapper(context, factory);
    }

    /**
     * Every call returns whatever access$6600 produces, and the same two captured values are
     * reused for each view, so one factory instance can serve repeated calls.
     */
    @Override
    public ErrorSlatePresenter create(View view, Subscribable stateSubscribable) {
        return AndroidPlayerContext.access$6600(context, factory, view, stateSubscribable);
    }
}
