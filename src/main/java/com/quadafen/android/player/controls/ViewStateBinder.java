/*
 * Consumer that passes each View it receives, with the SegmentSource fixed at create, to
 * MediaControlsView.setActivatedStateAlt. SegmentsViewBinder is its counterpart and goes through
 * setActivatedState instead.
 */
package com.quadafen.android.player.controls;

import android.view.View;

import com.quadafen.function.Consumer;

final class ViewStateBinder implements Consumer {

    private final SegmentSource source;

    private ViewStateBinder(final SegmentSource source) {
        this.source = source;
    }

    public static Consumer create(final SegmentSource source) {
        return new ViewStateBinder(source);
    }

    @Override
    public void accept(final Object o) {
        final View p = (View) o;
        MediaControlsView.setActivatedStateAlt(source, p);
    }

}
