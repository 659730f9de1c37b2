/*
 * Runnable whose run calls runUpdateContent on the MediaControlsView passed to create. Posting or
 * scheduling it defers that update to whichever thread or queue runs the task.
 */
package com.quadafen.android.player.controls;

final class HideControlsTask implements Runnable {

    private final MediaControlsView controls;

    private HideControlsTask(final MediaControlsView controls) {
        this.controls = controls;
    }

    public static Runnable create(final MediaControlsView controls) {
        return new HideControlsTask(controls);
    }

    @Override
    public void run() {
        controls.runUpdateContent();
    }
}
