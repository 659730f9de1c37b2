/*
 * Sends a feature and listener callback to PluginManager.access$8900 with a boolean fixed at
 * create.
 */
package com.quadafen.android.player;

import com.quadafen.function.BiConsumer;

final class ResultFlagHandler implements BiConsumer {
    private final boolean flag;
    private ResultFlagHandler(boolean flag) {
        this.flag = flag;
    }

    public static BiConsumer create(boolean flag) {
        return new ResultFlagHandler(
                flag
        );
    }

    @Override
    public void accept(Object feature, Object listener) {
        // No manager or other state is held, so two instances with the same flag behave the same.
        // Wrong argument types fail in the casts.
        PluginManager.access$8900(
                this.flag,
                (PlayerFeature) feature,
                (PlayerFeature.FeatureListener) listener
        );
    }
}
