/*
 * Stateless singleton Function that reads the time-remaining view from an AdViewHolder. Unlike
 * ControlsAddonGetter it returns the view directly, not an Optional, so whatever the holder
 * returns passes through unchanged.
 */
package com.quadafen.android.ads.freewheel;

import android.view.View;

import com.quadafen.android.ads.freewheel.AdSessionController.AdViewHolder;
import com.quadafen.function.Function;

final class TimeRemainingViewGetter implements Function<AdViewHolder, View> {

    private static final TimeRemainingViewGetter INSTANCE = new TimeRemainingViewGetter();

    private TimeRemainingViewGetter() {
        // singleton
    }

    public static Function<AdViewHolder, View> getInstance() {
        return INSTANCE;
    }

    @Override
    public View apply(AdViewHolder adViewHolder) {
        return adViewHolder.getTimeRemainingView();
    }
}
