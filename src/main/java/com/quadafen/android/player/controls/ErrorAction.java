/*
 * Adapts PlaybackControls.reportError to a Consumer, so that computeTimeMarkers can give it to the
 * cue-point parser as an error callback.
 */
package com.quadafen.android.player.controls;

import com.quadafen.function.Consumer;
import com.quadafen.util2.PlayerException;

final class ErrorAction implements Consumer<Object>
{
    private final PlaybackControls controls;

    private ErrorAction(PlaybackControls controls)
    {
        this.controls = controls;
    }

    @Override
    public void accept(Object t)
    {
        // The value must be a PlayerException; reportError marks it NONFATAL before dispatching
        // it.
        controls.reportError((PlayerException)t);
    }
            
    public static Consumer<Object> create(PlaybackControls controls)
    {
        return new ErrorAction(controls);
    }
}
