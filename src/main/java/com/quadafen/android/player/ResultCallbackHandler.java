/*
 * Sends a feature and listener callback to PluginManager.access$8800 together with an Optional
 * fixed at create.
 */
package com.quadafen.android.player;

import com.quadafen.function.BiConsumer;
import com.quadafen.function.Optional;

final class ResultCallbackHandler implements BiConsumer {
    private final Optional optional;
    private ResultCallbackHandler(Optional optional) {
        this.optional = optional;
    }

    public static BiConsumer create(Optional optional) {
        return new ResultCallbackHandler(
                optional
        );
    }

    @Override
    public void accept(Object feature, Object listener) {
        // Only the Optional is captured, and an empty one is passed on as it is. Wrong argument
        // types fail in the casts.
        PluginManager.access$8800(
                this.optional,
                (PlayerFeature) feature,
                (PlayerFeature.FeatureListener) listener
        );
    }
}
