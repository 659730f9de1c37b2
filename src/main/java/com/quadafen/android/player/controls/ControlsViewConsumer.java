/*
 * Consumer that hands each View it receives to attachView on the PlaybackControls fixed at
 * creation, so code that supplies views can feed them straight into those controls.
 */
package com.quadafen.android.player.controls;

import android.view.View;

import com.quadafen.function.Consumer;

final class ControlsViewConsumer implements Consumer<View> {
    private final PlaybackControls binding;

    private ControlsViewConsumer(PlaybackControls playerBinding) {
        this.binding = playerBinding;
    }

    public static Consumer<View> create(
            PlaybackControls playerBinding) {
        return new ControlsViewConsumer(playerBinding);
    }

    @Override
    public void accept(View view) {
        binding.attachView(view);
    }
}
