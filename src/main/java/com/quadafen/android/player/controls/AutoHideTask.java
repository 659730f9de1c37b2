/*
 * Runnable that calls hideControls on the MediaControlsView passed to create each time it runs.
 * The constructor is private, so create is the only way to build one.
 */
package com.quadafen.android.player.controls;

final class AutoHideTask implements Runnable {

    private final MediaControlsView controls;

    private AutoHideTask(final MediaControlsView controls) {
        this.controls = controls;
    }

    public static Runnable create(final MediaControlsView controls) {
        return new AutoHideTask(controls);
    }

    @Override
    public void run() {
        controls.hideControls();
    }

}
