/*
 * Turns a three-argument callback into a call to PluginManager.access$7200 and adds the plugin
 * manager, content item and session builder held since create. accept casts its arguments, in
 * order, to PlayerFeature, PlayerFeature.FeatureListener and RuntimeException, and puts them after
 * the held values.
 */
package com.quadafen.android.player;

import com.quadafen.android.player.clip.ContentItem;
import com.quadafen.android.player.clip.ContentSession;
import com.quadafen.function.TriConsumer;

final class ErrorAllocatorHandler implements TriConsumer {
    private final PluginManager pluginManager;
    private final ContentItem contentItem;
    private final ContentSession.Builder builder;
    private ErrorAllocatorHandler(PluginManager pluginManager, ContentItem contentItem, ContentSession.Builder builder) {
        this.pluginManager = pluginManager;
        this.contentItem = contentItem;
        this.builder = builder;
    }

    public static TriConsumer create(PluginManager pluginManager, ContentItem contentItem, ContentSession.Builder builder) {
        return new ErrorAllocatorHandler(
                pluginManager,
                contentItem,
                builder
        );
    }

    @Override
    public void accept(Object feature, Object listener, Object error) {
        // The argument order is fixed as feature, listener, error. A value of the wrong type
        // throws ClassCastException before the call, but null passes each cast unchanged.
        PluginManager.access$7200(
                this.pluginManager,
                this.contentItem,
                this.builder,
                (PlayerFeature) feature,
                (PlayerFeature.FeatureListener) listener,
                (RuntimeException) error
        );
    }
}
