/*
 * Stateless singleton Consumer that casts each argument to View and passes it to
 * MediaControlsView.hide. get returns the one instance, which is built when the class loads.
 */
package com.quadafen.android.player.controls;

import android.view.View;

import com.quadafen.function.Consumer;

final class ViewDisabler implements Consumer {

    private static final ViewDisabler INSTANCE = new ViewDisabler();

    private ViewDisabler() {
        // private for singleton
    }


    public static Consumer get() {
        return INSTANCE;
    }

    @Override
    public void accept(final Object o) {
        MediaControlsView.hide((View) o);
    }

}
