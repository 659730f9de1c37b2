/*
 * Stateless singleton Consumer that casts each item to View and passes it to
 * CaptionsPlugin.clearClickListener; one instance serves all callers since it holds no state.
 */
package com.quadafen.android.player.plugin.captions;

import android.view.View;

import com.quadafen.function.Consumer;

final class SelectorClickUnbinder implements Consumer {
    private static final SelectorClickUnbinder INSTANCE = new SelectorClickUnbinder();

    private SelectorClickUnbinder() {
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
