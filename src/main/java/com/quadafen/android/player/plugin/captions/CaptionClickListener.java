/*
 * Android click listener that forwards each click, with the clicked view, to
 * CaptionsPlugin.onButtonClick; built through of so a View can take it as its OnClickListener.
 */
package com.quadafen.android.player.plugin.captions;

import android.view.View;

final class CaptionClickListener implements View.OnClickListener {
    private final CaptionsPlugin controller;

    private CaptionClickListener(final CaptionsPlugin controller)
    {
        this.controller = controller;
    }

    public static View.OnClickListener of(final CaptionsPlugin controller)
    {
        return new CaptionClickListener(controller);
    }

    @Override
    public void onClick(final View view)
    {
        controller.onButtonClick(view);

    }
}
