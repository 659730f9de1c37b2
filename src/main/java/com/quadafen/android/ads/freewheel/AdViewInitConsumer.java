/*
 * Stateless singleton Consumer that runs ControlsBinder.Handler.initAdView on each AdViewHolder it
 * receives, so that static step can be passed to code expecting a Consumer.
 */
package com.quadafen.android.ads.freewheel;

import com.quadafen.android.ads.freewheel.AdSessionController.AdViewHolder;
import com.quadafen.function.Consumer;

final class AdViewInitConsumer implements Consumer<AdViewHolder> {

    private static final AdViewInitConsumer INSTANCE = new AdViewInitConsumer();

    private AdViewInitConsumer() {
        // singleton
    }

    public static Consumer<AdViewHolder> getInstance() {
        return INSTANCE;
    }

    @Override
    public void accept(final AdViewHolder adViewHolder) {
        ControlsBinder.Handler.initAdView(adViewHolder);
    }
}
