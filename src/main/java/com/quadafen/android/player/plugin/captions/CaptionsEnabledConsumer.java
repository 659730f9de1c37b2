/*
 * Forwards each captions-enabled value from the observed state to the plugin's
 * updateCaptionsEnabled; the plugin registers this consumer on its state in its constructor.
 */
package com.quadafen.android.player.plugin.captions;

import com.quadafen.function.Consumer;

final class CaptionsEnabledConsumer implements Consumer<Boolean> {

    private final CaptionsPlugin plugin;

    private CaptionsEnabledConsumer(CaptionsPlugin plugin) {
        this.plugin = plugin;
    }

    public static Consumer<Boolean> of(CaptionsPlugin plugin) {
        return new CaptionsEnabledConsumer(plugin);
    }

    @Override
    public void accept(Boolean captionsEnabled) {
        plugin.updateCaptionsEnabled(captionsEnabled);
    }

}
