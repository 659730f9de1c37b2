/*
 * A shared, stateless Function that casts its argument to View and returns whatever
 * VideoPlaybackController.access$7300 gives for it; a non-View argument throws ClassCastException.
 */
package com.quadafen.android.player;

import android.view.View;

import com.quadafen.function.Function;

final class ViewToPlayerMapper implements Function {
    private static final ViewToPlayerMapper INSTANCE = new ViewToPlayerMapper();

    private ViewToPlayerMapper() {
    }

    public static Function get() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object parent) {
        return VideoPlaybackController.access$7300((View) parent);
    }
}
