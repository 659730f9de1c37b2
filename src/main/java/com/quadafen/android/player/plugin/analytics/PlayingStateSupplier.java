package com.quadafen.android.player.plugin.analytics;

import com.quadafen.android.player.clip.ContentItem;
import com.quadafen.function.BooleanSupplier;

/**
 * Returns the item's auth-required flag, read from the item at each call.
 */
final class PlayingStateSupplier implements BooleanSupplier {
    private final ContentItem state;

    private PlayingStateSupplier(ContentItem state) {
        this.state = state;
    }

    public static BooleanSupplier of(ContentItem state) {
        return new PlayingStateSupplier(state);
    }

    @Override
    public boolean getAsBoolean() {
        return state.isAuthRequired();
    }
}
