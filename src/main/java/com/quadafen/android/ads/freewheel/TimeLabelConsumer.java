/*
 * Adapter that passes each TextView it receives, together with the player context and index
 * captured at construction, to ControlsBinder.LabelUpdater.onLabelView. This lets the updater be
 * used where a Consumer of TextView is expected; the view varies per call while the context and
 * index stay fixed.
 */
package com.quadafen.android.ads.freewheel;

import android.widget.TextView;

import com.quadafen.android.player.AndroidPlayerContext;
import com.quadafen.function.Consumer;

final class TimeLabelConsumer implements Consumer<TextView> {

    private final ControlsBinder.LabelUpdater updater;
    private final AndroidPlayerContext context;
    /**
     * Passed on to onLabelView without change.
     */
    private final int index;

    private TimeLabelConsumer(final ControlsBinder.LabelUpdater updater,
                              final AndroidPlayerContext context,
                              final int index) {
        this.updater = updater;
        this.context = context;
        this.index = index;
    }

    /**
     * @see #TimeLabelConsumer(ControlsBinder.LabelUpdater, AndroidPlayerContext, int)
     */
    public static Consumer<TextView> of(final ControlsBinder.LabelUpdater updater,
                                               final AndroidPlayerContext context,
                                               final int index) {
        return new TimeLabelConsumer(updater, context, index);
    }

    @Override
    public void accept(final TextView textView) {
        updater.onLabelView(context, index, textView);
    }
}
