/*
 * Turns a feature, listener and error callback into a call to PluginManager.access$7100 with the
 * plugin manager, content item, media clip and boolean held since create. accept casts its
 * arguments to PlayerFeature, PlayerFeature.FeatureListener and RuntimeException, in that order.
 */
package com.quadafen.android.player;

import com.quadafen.android.player.clip.ContentItem;
import com.quadafen.function.TriConsumer;

final class ResultErrorHandler implements TriConsumer {
    private final PluginManager pluginManager;
    private final ContentItem contentItem;
    private final MediaClip clip;
    private final boolean flag;
    private ResultErrorHandler(PluginManager pluginManager, ContentItem contentItem, MediaClip clip, boolean flag) {
        this.pluginManager = pluginManager;
        this.contentItem = contentItem;
        this.clip = clip;
        this.flag = flag;
    }

    public static TriConsumer create(PluginManager pluginManager, ContentItem contentItem, MediaClip clip, boolean flag) {
        return new ResultErrorHandler(
                pluginManager,
                contentItem,
                clip,
                flag
        );
    }

    @Override
    public void accept(Object feature, Object listener, Object error) {
        // The four held values come first, in the order they were given to create, then the three
        // cast arguments. A wrong type throws ClassCastException before the call.
        PluginManager.access$7100(
                this.pluginManager,
                this.contentItem,
                this.clip,
                this.flag,
                (PlayerFeature) feature,
                (PlayerFeature.FeatureListener) listener,
                (RuntimeException) error
        );
    }
}
