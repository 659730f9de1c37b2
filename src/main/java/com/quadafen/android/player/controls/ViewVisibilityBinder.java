/*
 * Stateless singleton Consumer whose accept casts its argument to View and hands it to
 * MediaControlsView.consumeTouches. get returns the one instance, which is built at class load.
 */
package com.quadafen.android.player.controls;

import android.view.View;

import com.quadafen.function.Consumer;

final class ViewVisibilityBinder implements Consumer {
    private static final ViewVisibilityBinder INSTANCE = new ViewVisibilityBinder();

    private ViewVisibilityBinder() {}

    public static Consumer get() {
        return INSTANCE;
    }

    @Override
    public void accept(Object o) {
        MediaControlsView.consumeTouches((View) o);
    }
}
