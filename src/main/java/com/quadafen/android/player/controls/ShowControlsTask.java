/*
 * Runnable that calls runUpdateViewState on the MediaControlsView given to create each time it
 * runs, so that update can be posted or scheduled as a plain task.
 */
package com.quadafen.android.player.controls;

final class ShowControlsTask implements Runnable {

    private final MediaControlsView controls;

    private ShowControlsTask(final MediaControlsView controls) {
        this.controls = controls;
    }

    public static Runnable create(final MediaControlsView controls) {
        return new ShowControlsTask(controls);
    }

    @Override
    public void run() {
        controls.runUpdateViewState();
    }

}
