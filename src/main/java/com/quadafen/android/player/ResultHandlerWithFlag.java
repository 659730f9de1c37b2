/*
 * Sends a feature and listener callback to PluginManager.access$8500 with a content item, media
 * clip and boolean fixed at create. No plugin manager is involved.
 */
package com.quadafen.android.player;

import com.quadafen.android.player.clip.ContentItem;
import com.quadafen.function.BiConsumer;

final class ResultHandlerWithFlag implements BiConsumer {
    private final ContentItem contentItem;
    private final MediaClip clip;
    private final boolean flag;
    private ResultHandlerWithFlag(ContentItem contentItem, 
            MediaClip clip, boolean flag) {
        this.contentItem = contentItem;
        this.clip = clip;
        this.flag = flag;
    }

    public static BiConsumer create(ContentItem contentItem, 
            MediaClip clip, boolean flag) {
        return new ResultHandlerWithFlag(
                contentItem,
                clip,
                flag
        );
    }

    @Override
    public void accept(Object feature, Object listener) {
        // The held values come first in create's order, then the feature and listener. The clip
        // passed is the object given to create. Wrong argument types throw ClassCastException.
        PluginManager.access$8500(
                this.contentItem,
                this.clip,
                this.flag,
                (PlayerFeature) feature,
                (PlayerFeature.FeatureListener) listener
        );
    }
}
