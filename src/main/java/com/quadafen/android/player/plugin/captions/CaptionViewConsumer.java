package com.quadafen.android.player.plugin.captions;

import android.view.View;

import com.quadafen.function.Consumer;

/**
 * Stateless, so a single instance is shared; each item must be a View.
 */
final class CaptionViewConsumer implements Consumer {
    private static final CaptionViewConsumer INSTANCE = new CaptionViewConsumer();

    private CaptionViewConsumer() {
    }

    public static Consumer of()
    {
        return INSTANCE;
    }

    @Override
    public void accept(final Object view)
    {
        CaptionsPlugin.clearClickListener((View) view);
    }
}
