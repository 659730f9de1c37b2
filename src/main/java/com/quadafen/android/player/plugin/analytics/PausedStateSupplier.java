/*
 * Returns the captured ContentItem's isPlaylistItem result on each getAsBoolean call, so the check
 * runs only when the value is read and not when the supplier is created.
 */
package com.quadafen.android.player.plugin.analytics;

import com.quadafen.android.player.clip.ContentItem;
import com.quadafen.function.BooleanSupplier;

final class PausedStateSupplier implements com.quadafen.function.BooleanSupplier {
    private final ContentItem state;
    private PausedStateSupplier(ContentItem state) {
        this.state = state;
    }

    public static BooleanSupplier of(ContentItem state) {
        return new PausedStateSupplier(state);
    }

    @Override
    public boolean getAsBoolean() {
        return state.isPlaylistItem();
    }
}
