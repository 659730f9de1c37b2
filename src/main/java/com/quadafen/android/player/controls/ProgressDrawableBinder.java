/*
 * Consumer that expects a Drawable, not a View, and passes it to setThumbDrawable on its
 * MediaControlsView. A value of any other type throws ClassCastException, while null passes the
 * cast and reaches setThumbDrawable as null.
 */
package com.quadafen.android.player.controls;

import android.graphics.drawable.Drawable;

import com.quadafen.function.Consumer;

final class ProgressDrawableBinder implements Consumer {

    private final MediaControlsView controls;

    private ProgressDrawableBinder(final MediaControlsView controls) {
        this.controls = controls;
    }

    public static Consumer create(final MediaControlsView controls) {
        return new ProgressDrawableBinder(controls);
    }

    @Override
    public void accept(final Object o) {
        Drawable thumb = (Drawable) o;
        controls.setThumbDrawable(thumb);
    }

}
