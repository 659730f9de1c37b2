/*
 * Consumer that casts its argument to View and passes it, with the ControlsListener given to
 * create, to MediaControlsView.bindPlayClick. An argument that is not a View throws
 * ClassCastException before bindPlayClick is reached.
 */
package com.quadafen.android.player.controls;

import android.view.View;

import com.quadafen.function.Consumer;

final class ControlsOverlayBinder implements Consumer {

    private final PlaybackControls.ControlsListener ids;

    private ControlsOverlayBinder(final PlaybackControls.ControlsListener ids) {
        this.ids = ids;
    }

    public static Consumer create(final PlaybackControls.ControlsListener ids) {
        return new ControlsOverlayBinder(ids);
    }

    @Override
    public void accept(final Object o) {
        final View center = (View) o;
        MediaControlsView.bindPlayClick(ids, center);
    }

}
