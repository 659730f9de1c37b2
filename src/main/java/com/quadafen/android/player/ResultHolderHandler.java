/*
 * Sends a feature and listener callback to PluginManager.access$8300 with the PlayheadInterval
 * fixed at create.
 */
package com.quadafen.android.player;

import com.quadafen.android.player.clip.PlayheadInterval;
import com.quadafen.function.BiConsumer;

final class ResultHolderHandler implements BiConsumer {
    private final PlayheadInterval playhead;
    private ResultHolderHandler(PlayheadInterval playhead) {
        this.playhead = playhead;
    }

    public static BiConsumer create(PlayheadInterval playhead) {
        return new ResultHolderHandler(
                playhead
        );
    }

    @Override
    public void accept(Object feature, Object listener) {
        // Each accept passes the same playhead object. A non-PlayerFeature first argument or a
        // non-FeatureListener second argument throws ClassCastException.
        PluginManager.access$8300(
                this.playhead,
                (PlayerFeature) feature,
                (PlayerFeature.FeatureListener) listener
        );
    }
}
