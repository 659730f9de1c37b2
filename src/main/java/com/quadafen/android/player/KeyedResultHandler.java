/*
 * Calls PluginManager.access$8000 with a listener, key and value fixed at create, followed by the
 * feature and feature listener given to accept. No plugin manager is involved.
 */
package com.quadafen.android.player;

import com.quadafen.function.BiConsumer;

final class KeyedResultHandler implements BiConsumer {
    private final PlayerFeature.FeatureListener listener;
    private final String key;
    private final Object value;
    private KeyedResultHandler(PlayerFeature.FeatureListener listener, 
            String key, Object value) {
        this.listener = listener;
        this.key = key;
        this.value = value;
    }

    public static BiConsumer create(PlayerFeature.FeatureListener listener, 
            String key, Object value) {
        return new KeyedResultHandler(
                listener,
                key,
                value
        );
    }

    @Override
    public void accept(Object feature, Object featureListener) {
        // The held listener comes first and the accept argument last, so the two listeners are not
        // interchangeable. Wrong argument types throw ClassCastException.
        PluginManager.access$8000(
                this.listener,
                this.key,
                this.value,
                (PlayerFeature) feature,
                (PlayerFeature.FeatureListener) featureListener
        );
    }
}
