/*
 * Captures a label TextView, player context, index and LabelUpdater so that updater.updateLabel
 * can run later as a Runnable. Unlike TimeLabelConsumer, the view is fixed at construction, and
 * this calls updateLabel rather than onLabelView. The call takes the view first, then the context
 * and index.
 */
package com.quadafen.android.ads.freewheel;

import android.widget.TextView;

import com.quadafen.android.player.AndroidPlayerContext;

final class TimeLabelRunnable implements Runnable {

    private final ControlsBinder.LabelUpdater updater;
    private final TextView view;
    private final AndroidPlayerContext context;
    private final int index;

    private TimeLabelRunnable(final ControlsBinder.LabelUpdater updater,
                              final TextView view,
                              final AndroidPlayerContext context,
                              final int index) {
        this.updater = updater;
        this.view = view;
        this.context = context;
        this.index = index;
    }

    /**
     * @see #TimeLabelRunnable(ControlsBinder.LabelUpdater, TextView, AndroidPlayerContext, int)
     */
    public static Runnable of(final ControlsBinder.LabelUpdater updater,
                                     final TextView view,
                                     final AndroidPlayerContext context,
                                     final int index) {
        return new TimeLabelRunnable(updater, view, context, index);
    }

    @Override
    public void run() {
        updater.updateLabel(view, context, index);
    }
}
