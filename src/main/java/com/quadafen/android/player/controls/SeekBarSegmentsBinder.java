/*
 * Consumer that casts its argument to SegmentedSeekBar and calls MediaControlsView.setMaxFromState
 * with it and the SegmentSource captured at create. A different source needs a new binder, because
 * the source is fixed.
 */
package com.quadafen.android.player.controls;

import com.quadafen.function.Consumer;

final class SeekBarSegmentsBinder implements Consumer {

    private final SegmentSource source;

    private SeekBarSegmentsBinder(final SegmentSource source) {
        this.source = source;
    }

    public static Consumer create(final SegmentSource source) {
        return new SeekBarSegmentsBinder(source);
    }

    @Override
    public void accept(final Object o) {
        SegmentedSeekBar ssb = (SegmentedSeekBar) o;
        MediaControlsView.setMaxFromState(source, ssb);
    }

}
