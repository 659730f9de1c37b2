/*
 * Wraps a FrameLayout in a Runnable that passes it to NonNativeCaptionsPresenter.hideLayout when
 * run. The layout is fixed at creation, so every run acts on that same view.
 */
package com.quadafen.android.player.plugin.captions.nonnative;

import android.widget.FrameLayout;

final class FrameLayoutRunnable implements Runnable {

    private final FrameLayout layout;

    private FrameLayoutRunnable(final FrameLayout layout) {
        this.layout = layout;
    }

    public static Runnable create(final FrameLayout layout) {
        return new FrameLayoutRunnable(layout);
    }

    @Override
    public void run() {
        NonNativeCaptionsPresenter.hideLayout(this.layout);
    }

    private static Runnable createPrivate(final FrameLayout layout) {
        return new FrameLayoutRunnable(layout);
    }
}
