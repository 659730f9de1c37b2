/*
 * Captures one boolean and writes it into the pending-seek flag of the controls view it is given;
 * setPlayWhenReady runs it only when a view is bound.
 */
package com.quadafen.android.player.controls;

import com.quadafen.function.Consumer;

final class PlayWhenReadyAction
    implements Consumer<Object>
{
    private final boolean playWhenReady;

    private PlayWhenReadyAction(boolean playWhenReady)
    {
        this.playWhenReady = playWhenReady;
    }

    @Override
    public void accept(Object t)
    {
        PlaybackControls.setControlFlag(playWhenReady, (MediaControlsView)t);
    }
            
    public static Consumer<Object> create(boolean playWhenReady)
    {
        return new PlayWhenReadyAction(playWhenReady);
    }
}
