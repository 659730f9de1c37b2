/*
 * Consumer that registers a caption view as a listener on the CaptionsPlugin. The item is cast to
 * CaptionsView and then to CaptionsController.CaptionsListener, so it must be both, or a
 * ClassCastException is thrown.
 */
package com.quadafen.android.player.plugin.captions;

import com.quadafen.android.player.plugin.captions.view.CaptionsView;
import com.quadafen.function.Consumer;

final class CaptionLayoutConsumer implements Consumer {
    private final CaptionsPlugin controller;

    private CaptionLayoutConsumer(final CaptionsPlugin controller)
    {
        this.controller = controller;
    }

    public static Consumer of(final CaptionsPlugin controller)
    {
        return new CaptionLayoutConsumer(controller);
    }

    @Override
    public void accept(final Object item)
    {
        controller.addListener((CaptionsController.CaptionsListener) ((CaptionsView) item));

    }
}
