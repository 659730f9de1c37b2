/*
 * Stateless singleton Consumer that runs ControlsBinder.Handler.releaseAdView on each AdViewHolder
 * it receives, the counterpart of AdViewInitConsumer for code expecting a Consumer.
 */
package com.quadafen.android.ads.freewheel;

import com.quadafen.android.ads.freewheel.AdSessionController.AdViewHolder;
import com.quadafen.function.Consumer;

final class AdViewReleaseConsumer implements Consumer<AdViewHolder> {

    private static final AdViewReleaseConsumer INSTANCE = new AdViewReleaseConsumer();

    private AdViewReleaseConsumer() {
        // singleton
    }

    public static Consumer<AdViewHolder> getInstance() {
        return INSTANCE;
    }

    @Override
    public void accept(final AdViewHolder adViewHolder) {
        ControlsBinder.Handler.releaseAdView(adViewHolder);
    }
}
