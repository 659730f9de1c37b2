/*
 * Consumer that pairs a SegmentSource with a touch listener. For each SegmentedSeekBar it
 * receives, it passes both, plus the bar, to MediaControlsView.configureSeekBarRange. Neither
 * value changes after create, so every bar handed to one binder gets the same pair.
 */
package com.quadafen.android.player.controls;

import android.view.View;

import com.quadafen.function.Consumer;

final class SeekBarTouchBinder implements Consumer {

    private final SegmentSource source;
    private final View.OnTouchListener touchListener;

    private SeekBarTouchBinder(final SegmentSource source, final View.OnTouchListener touchListener) {
        this.source = source;
        this.touchListener = touchListener;
    }

    public static Consumer create(final SegmentSource source, final View.OnTouchListener listener) {
        return new SeekBarTouchBinder(source, listener);
    }

    @Override
    public void accept(final Object o) {
        final SegmentedSeekBar sb = (SegmentedSeekBar) o;
        MediaControlsView.configureSeekBarRange(source, touchListener, sb);
    }

}
