/*
 * Stateless shared consumer that PlayerStream.close attaches to the bindings pipeline; each
 * optional binding it receives goes to PlayerStream.closeSubscription, which closes it through
 * CloseBindingAction.
 */
package com.quadafen.android.player.playback;

import com.quadafen.function.Consumer;
import com.quadafen.function.Optional;

final class CloseAction implements Consumer<Optional<PlayerStream.RendererBinding>> {
    private static final CloseAction INSTANCE = new CloseAction();

    public static Consumer<Optional<PlayerStream.RendererBinding>> getInstance(){
        return INSTANCE;
    }

    private CloseAction(){

    }

    @Override
    public void accept( final Optional<PlayerStream.RendererBinding> binding ) {
        PlayerStream.closeSubscription( binding );
    }
}
