/*
 * Supplier that inflates the caption layout through CaptionPlugin.inflateLayout on every get call;
 * nothing is cached, so each call returns a newly inflated view.
 */
package com.quadafen.android.player.plugin.captions;

import android.app.Application;

import com.quadafen.function.Supplier;

final class CaptionViewSupplier implements Supplier {
    private final Application application;

    private CaptionViewSupplier(final Application application) {
        this.application = application;
    }

    public static Supplier of(final Application application)
    {
        return new CaptionViewSupplier(application);
    }

    @Override
    public Object get()
    {
        return CaptionPlugin.inflateLayout(application);
    }
}
