/*
 * Holds one view so that ControlsBinder.hideViewNow can be handed over as a Runnable and run later
 * by whatever executes it.
 */
package com.quadafen.android.ads.freewheel;

import android.view.View;

final class HideViewRunnable implements Runnable {

    private final View view;

    private HideViewRunnable(final View view) {
        this.view = view;
    }

    /**
     * @see #HideViewRunnable(View)
     */
    public static Runnable of(final View view) {
        return new HideViewRunnable(view);
    }

    @Override
    public void run() {
        ControlsBinder.hideViewNow(view);
    }
}
