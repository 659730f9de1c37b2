/*
 * Consumer that casts its argument to View and passes it, with the SegmentSource given to create,
 * to MediaControlsView.setActivatedState. ViewStateBinder does the same through
 * setActivatedStateAlt.
 */
package com.quadafen.android.player.controls;

import android.view.View;

import com.quadafen.function.Consumer;

final class SegmentsViewBinder implements Consumer {
    private final SegmentSource source;

    private SegmentsViewBinder(SegmentSource source) {
        this.source = source;
    }

    public static Consumer create(SegmentSource source) {
        return new SegmentsViewBinder(source);
    }

    @Override
    public void accept(final Object o) {
        final View v = (View) o;
        MediaControlsView.setActivatedState(source, v);
    }
}
