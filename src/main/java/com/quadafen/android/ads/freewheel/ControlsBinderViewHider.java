/*
 * Adapter that hides each View it receives through the hideView method of the ControlsBinder given
 * to of. Whatever the parameter is called, any view passed is hidden, and each call to of creates
 * a new instance.
 */
package com.quadafen.android.ads.freewheel;

import android.view.View;

import com.quadafen.function.Consumer;

final class ControlsBinderViewHider implements Consumer<View> {

    private final ControlsBinder binder;

    private ControlsBinderViewHider(final ControlsBinder binder) {
        this.binder = binder;
    }

    /**
     * @see #ControlsBinderViewHider(ControlsBinder)
     */
    public static Consumer<View> of(final ControlsBinder binder) {
        return new ControlsBinderViewHider(binder);
    }

    @Override
    public void accept(final View timeRemaining) {
        binder.hideView(timeRemaining);
    }
}
