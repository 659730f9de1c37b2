/*
 * Shared, stateless consumer that calls toggle on whatever CaptionsDialog it is given; getInstance
 * always returns the one INSTANCE, so callers can reuse it freely.
 */
package com.quadafen.android.player.plugin.captions.nonnative;

import com.quadafen.function.Consumer;

final class CloseConsumer implements Consumer<CaptionsDialog> {

    private static final CloseConsumer INSTANCE = new CloseConsumer();

    private CloseConsumer() {}

    public static Consumer<CaptionsDialog> getInstance() {
        return INSTANCE;
    }

    @Override
    public void accept(final CaptionsDialog captionsDialog) {
        captionsDialog.toggle();
    }
}
