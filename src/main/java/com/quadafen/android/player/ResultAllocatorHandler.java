/*
 * Sends a feature and listener callback to PluginManager.access$8600 with a content item and
 * session builder fixed at create. No plugin manager is involved.
 */
package com.quadafen.android.player;

import com.quadafen.android.player.clip.ContentItem;
import com.quadafen.android.player.clip.ContentSession;
import com.quadafen.function.BiConsumer;

final class ResultAllocatorHandler implements BiConsumer {
    private final ContentItem contentItem;
    private final ContentSession.Builder builder;
    private ResultAllocatorHandler(ContentItem contentItem, ContentSession.Builder builder) {
        this.contentItem = contentItem;
        this.builder = builder;
    }

    public static BiConsumer create(ContentItem contentItem, ContentSession.Builder builder) {
        return new ResultAllocatorHandler(
                contentItem,
                builder
        );
    }

    @Override
    public void accept(Object feature, Object listener) {
        // The builder goes out as the same object passed to create, so any changes access$8600
        // makes to it are visible to whoever holds that builder. Wrong argument types throw
        // ClassCastException.
        PluginManager.access$8600(
                this.contentItem,
                this.builder,
                (PlayerFeature) feature,
                (PlayerFeature.FeatureListener) listener
        );
    }
}
