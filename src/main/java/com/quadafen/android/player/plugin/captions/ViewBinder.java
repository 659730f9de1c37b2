/*
 * Consumer that casts each item to View and hands it to CaptionsPlugin.bindView on the plugin it
 * was built with; non-View input throws ClassCastException.
 */
package com.quadafen.android.player.plugin.captions;

import android.view.View;

import com.quadafen.function.Consumer;

final class ViewBinder implements Consumer {
    private final CaptionsPlugin controller;

    private ViewBinder(final CaptionsPlugin controller)
    {
        this.controller = controller;
    }

    public static Consumer of(final CaptionsPlugin controller)
    {
        return new ViewBinder(controller);
    }

    @Override
    public void accept(final Object view)
    {
        controller.bindView((View) view);
    }
}
