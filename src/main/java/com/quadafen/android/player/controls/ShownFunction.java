/*
 * Maps a controls view to whether it is shown; isControlsVisible uses one shared stateless
 * instance and treats the absence of a view as false.
 */
package com.quadafen.android.player.controls;

import com.quadafen.function.Function;

final class ShownFunction
    implements Function<Object, Boolean>
{
    private ShownFunction() { }

    private static final ShownFunction instance = new ShownFunction();

    @Override
    public Boolean apply(Object t)
    {
        return ((MediaControlsView)t).isControlsShown();
    }

	public static Function<Object, Boolean> getInstance() { return instance; }
}
