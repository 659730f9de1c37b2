/*
 * Runnable that calls detachView on the PlaybackControls captured at creation each time it runs;
 * the private constructor leaves create as the only way to build one.
 */
package com.quadafen.android.player.controls;

final class ControlsUpdateRunnable implements Runnable {
    private final PlaybackControls binding;

    private ControlsUpdateRunnable(PlaybackControls playerBinding) {
        this.binding = playerBinding;
    }

    public static Runnable create(
            PlaybackControls playerBinding) {
        return new ControlsUpdateRunnable(playerBinding);
    }

    @Override
    public void run() {
        binding.detachView();
    }
}
