/*
 * Captures a presenter, a CaptionStyleView and a CaptionsPlugin so that a later run() can call the
 * presenter's updateSubtitles with that view and plugin. The three references are final and set in
 * create, so run() works on the objects captured at that moment rather than on any view or plugin
 * the caller switches to afterwards. Each run repeats the same call, so the work can be scheduled
 * more than once without rebuilding the runnable.
 */
package com.quadafen.android.player.plugin.captions.nonnative;

import com.quadafen.android.player.plugin.captions.CaptionsPlugin;

final class StyleUpdateRunnable implements Runnable {

    private final NonNativeCaptionsPresenter host;
    private final CaptionStyleView view;
    private final CaptionsPlugin style;

    private StyleUpdateRunnable(
            final NonNativeCaptionsPresenter presenter,
            final CaptionStyleView view,
            final CaptionsPlugin style) {
        this.host = presenter;
        this.view = view;
        this.style = style;
    }

    public static Runnable create(
            final NonNativeCaptionsPresenter presenter,
            final CaptionStyleView view,
            final CaptionsPlugin style) {
        return new StyleUpdateRunnable(presenter, view, style);
    }

    @Override
    public void run() {
        host.updateSubtitles(view, style);
    }

    private static Runnable createPrivate(
            final NonNativeCaptionsPresenter presenter,
            final CaptionStyleView view,
            final CaptionsPlugin style) {
        return new StyleUpdateRunnable(presenter, view, style);
    }
}
