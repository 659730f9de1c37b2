/*
 * Stateless shared consumer that PlayerStream.closeSubscription uses to close a present renderer
 * binding.
 */
package com.quadafen.android.player.playback;

import com.quadafen.function.Consumer;

final class CloseBindingAction implements Consumer<PlayerStream.RendererBinding> {
    private static final CloseBindingAction INSTANCE = new CloseBindingAction();

    public static Consumer<PlayerStream.RendererBinding> getInstance(){
        return INSTANCE;
    }

    private CloseBindingAction(){

    }

    @Override
    public void accept(final PlayerStream.RendererBinding binding) {
        // This clears the video surface and then releases the player.
        binding.close();
    }
}
