/*
 * Binds a ContentItemImpl and a MediaItem and, for each Long argument, returns
 * contentItem.getClipStartTime for that media item and value, so the call can be passed to a
 * Function-taking method such as Optional.map.
 */
package com.quadafen.android.player.clip;

import com.quadafen.function.Function;

final class IntervalPairFunction implements Function {

    private final ContentItemImpl contentItem;
    private final MediaItem mediaItem;

    private IntervalPairFunction(ContentItemImpl contentItem, MediaItem mediaItem) {
        this.contentItem = contentItem;
        this.mediaItem = mediaItem;
    }

    public static Function of(ContentItemImpl contentItem, MediaItem mediaItem) {
        return new IntervalPairFunction(contentItem, mediaItem);
    }

    private static Function create(ContentItemImpl contentItem, MediaItem mediaItem) {
        return new IntervalPairFunction(contentItem, mediaItem);
    }

    @Override
    public Object apply(Object o) {
        return contentItem.getClipStartTime(mediaItem, (Long) o);
    }
}
