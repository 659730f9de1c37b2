/*
 * Function that turns an ImageView into a captions button by passing it, with the scheduler fixed
 * at construction, to CaptionsPlugin.newCaptionsButton; input other than an ImageView throws
 * ClassCastException.
 */
package com.quadafen.android.player.plugin.captions;

import android.widget.ImageView;

import com.quadafen.async.ScheduledExecutor;
import com.quadafen.function.Function;

final class CaptionImageFunction implements Function {
    private final ScheduledExecutor scheduler;

    private CaptionImageFunction(final ScheduledExecutor scheduler) {
        this.scheduler = scheduler;
    }

    public static Function of(final ScheduledExecutor scheduler)
    {
        return new CaptionImageFunction(scheduler);
    }

    @Override
    public Object apply(final Object input)
    {
        return CaptionsPlugin.newCaptionsButton(scheduler, (ImageView) input);
    }
}
