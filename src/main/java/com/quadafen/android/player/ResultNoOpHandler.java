/*
 * Shared stateless callback that casts its feature and listener and calls
 * PluginManager.deliverInterrupt with them.
 */
package com.quadafen.android.player;

import com.quadafen.function.BiConsumer;

final class ResultNoOpHandler implements BiConsumer {
    private static final ResultNoOpHandler instance = new ResultNoOpHandler();
    private ResultNoOpHandler() {
    }

    public static BiConsumer getInstance() {
        return instance;
    }

    @Override
    public void accept(Object feature, Object listener) {
        // Nothing is captured, so every use shares the one instance and gives the same call.
        PluginManager.deliverInterrupt(
                (PlayerFeature) feature,
                (PlayerFeature.FeatureListener) listener
        );
    }
}
