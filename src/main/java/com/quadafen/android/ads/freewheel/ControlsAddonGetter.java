/*
 * Stateless singleton Function that reads the optional controls add-on view from an AdViewHolder
 * and returns the holder's Optional as it is, for code expecting a Function from holder to
 * optional view.
 */
package com.quadafen.android.ads.freewheel;

import android.view.View;

import com.quadafen.android.ads.freewheel.AdSessionController.AdViewHolder;
import com.quadafen.function.Function;
import com.quadafen.function.Optional;

final class ControlsAddonGetter implements Function<AdViewHolder, Optional<View>> {

    private static final ControlsAddonGetter INSTANCE = new ControlsAddonGetter();

    private ControlsAddonGetter() {
        // singleton
    }

    public static Function<AdViewHolder, Optional<View>> getInstance() {
        return INSTANCE;
    }

    @Override
    public Optional<View> apply(AdViewHolder adViewHolder) {
        return adViewHolder.getControlsAddon();
    }
}
