package com.quadafen.android.player.controls;

import com.quadafen.function.Consumer;

/**
 * Consumer that moves a SegmentedSeekBar to the controls' playhead. Other argument types
 * throw ClassCastException.
 */
final class SeekBarBinder implements Consumer {

    private final MediaControlsView controls;

    private SeekBarBinder(final MediaControlsView controls) {
        this.controls = controls;
    }

    public static Consumer create(final MediaControlsView controls) {
        return new SeekBarBinder(controls);
    }

    @Override
    public void accept(final Object o) {
        controls.setPlayhead((SegmentedSeekBar) o);
    }

}
