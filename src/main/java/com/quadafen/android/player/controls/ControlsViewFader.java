/*
 * Consumer that casts its argument to View and passes it to bindActivated on the MediaControlsView
 * it holds. An argument that is not a View throws ClassCastException before that call.
 */
package com.quadafen.android.player.controls;

import android.view.View;

import com.quadafen.function.Consumer;

final class ControlsViewFader implements Consumer {

    private final MediaControlsView controls;

    private ControlsViewFader(final MediaControlsView controls) {
        this.controls = controls;
    }

    public static Consumer create(final MediaControlsView controls) {
        return new ControlsViewFader(controls);
    }

    @Override
    public void accept(final Object o) {
        final View v = (View) o;
        controls.bindActivated(v);
    }
}
