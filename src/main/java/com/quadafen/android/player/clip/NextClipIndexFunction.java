/*
 * Function mapping a clip to the Integer index after it in its content item, via nextClipIndex; it
 * is getNextClip's first step and throws IllegalArgumentException for a clip not in the item.
 */
package com.quadafen.android.player.clip;

import com.quadafen.function.Function;

final class NextClipIndexFunction implements Function {
    private final ContentItemImpl contentItem;

    private NextClipIndexFunction(ContentItemImpl contentItem) {
        this.contentItem = contentItem;
    }

    public static Function of(ContentItemImpl contentItem) {
        return new NextClipIndexFunction(contentItem);
    }

    @Override
    public Object apply(Object o) {
        return this.contentItem.nextClipIndex((MediaItem) o);
    }
}
