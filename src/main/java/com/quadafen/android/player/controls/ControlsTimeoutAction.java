/*
 * Adapts PlaybackControls.scheduleAutoHide to a Consumer, so that resetHideTimer can pass it to
 * Optional.ifPresent on the bound controls view.
 */
package com.quadafen.android.player.controls;

import com.quadafen.function.Consumer;

final class ControlsTimeoutAction
    implements Consumer<Object>
{
    private final PlaybackControls controls;

    private ControlsTimeoutAction(PlaybackControls controls)
    {
        this.controls = controls;
    }

    @Override
    public void accept(Object t)
    {
        // A value that is not a MediaControlsView makes this cast throw ClassCastException.
        controls.scheduleAutoHide((MediaControlsView)t);
    }
            
    public static Consumer<Object> create(PlaybackControls controls)
    {
        return new ControlsTimeoutAction(controls);
    }
}
