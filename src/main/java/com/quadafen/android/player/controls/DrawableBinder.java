/*
 * Consumer that holds one Drawable. Each accept casts its argument to SegmentedSeekBar and passes
 * the bar and that same Drawable to MediaControlsView.applyThumb, so one binder can apply it to
 * several bars.
 */
package com.quadafen.android.player.controls;

import android.graphics.drawable.Drawable;

import com.quadafen.function.Consumer;

final class DrawableBinder implements Consumer {
    private final Drawable drawable;

    private DrawableBinder(final Drawable drawable) {
        this.drawable = drawable;
    }

    public static Consumer create(final Drawable drawable) {
        return new DrawableBinder(drawable);
    }

    @Override
    public void accept(final Object o) {
        MediaControlsView.applyThumb(drawable, (SegmentedSeekBar) o);
    }
}
