/*
 * Stateless singleton Consumer that calls scheduleUpdateViewState on each MediaControlsView it
 * receives; that is the only call it makes on the view.
 */
package com.quadafen.android.ads.freewheel;

import com.quadafen.function.Consumer;
import com.quadafen.android.player.controls.MediaControlsView;

final class ViewStateScheduler implements Consumer<MediaControlsView> {

    private static final ViewStateScheduler INSTANCE = new ViewStateScheduler();

    private ViewStateScheduler() {
        // singleton
    }

    public static Consumer<MediaControlsView> getInstance() {
        return INSTANCE;
    }

    @Override
    public void accept(final MediaControlsView controlsView) {
        controlsView.scheduleUpdateViewState();
    }
}
