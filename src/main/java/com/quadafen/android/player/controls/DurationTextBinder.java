/*
 * Consumer that fixes a duration at create. For each TextView it receives, it calls
 * MediaControlsView.setTimeText with that duration, so every view gets the value captured at
 * creation, never a later one.
 */
package com.quadafen.android.player.controls;

import android.widget.TextView;

import com.quadafen.function.Consumer;

final class DurationTextBinder implements Consumer {

    private final long duration;

    private DurationTextBinder(final long duration) {
        this.duration = duration;
    }

    public static Consumer create(final long duration) {
        return new DurationTextBinder(duration);
    }

    @Override
    public void accept(final Object o) {
        TextView tv = (TextView) o;
        MediaControlsView.setTimeText(duration, tv);
    }

}
