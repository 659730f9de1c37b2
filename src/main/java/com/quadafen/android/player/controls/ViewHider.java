/*
 * Consumer that casts its argument to View and passes it to bindVisibility on the
 * MediaControlsView given to create. An argument that is not a View throws ClassCastException
 * before that call.
 */
package com.quadafen.android.player.controls;

import android.view.View;

import com.quadafen.function.Consumer;

final class ViewHider implements Consumer {

    private final MediaControlsView controls;

    private ViewHider(final MediaControlsView controls) {
        this.controls = controls;
    }

    public static Consumer create(final MediaControlsView controls) {
        return new ViewHider(controls);
    }

    @Override
    public void accept(final Object o) {
        final View v = (View) o;
        controls.bindVisibility(v);
    }
}
