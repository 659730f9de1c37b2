/*
 * Reports, on each getAsBoolean call, whether the captured ContentItem requires authorization,
 * reading its isAuthRequired flag at call time rather than when the supplier is built.
 */
package com.quadafen.android.player.plugin.analytics;

import com.quadafen.android.player.clip.ContentItem;
import com.quadafen.function.BooleanSupplier;

final class LockedSupplier implements BooleanSupplier {
    private final ContentItem state;

    private LockedSupplier(ContentItem state) {
        this.state = state;
    }

    public static BooleanSupplier of(ContentItem state) {
        return new LockedSupplier(state);
    }

    @Override
    public boolean getAsBoolean() {
        return state.isAuthRequired();
    }
}
