/*
 * A Consumer that sets a content item builder's link from a string, so fillChannelInfo can hand it
 * to Functions.ifPresent.
 */
package com.quadafen.android.player.mediagen;

import com.quadafen.android.player.clip.ContentItem;
import com.quadafen.function.Consumer;

final class LinkSetter implements Consumer<String> {
    private final ContentItem.ContentItemBuilder target;

    private LinkSetter(final ContentItem.ContentItemBuilder target) {
        this.target = target;
    }

    public static Consumer<String> of(final ContentItem.ContentItemBuilder target) {
        return copyOf(target);
    }

    private static Consumer<String> copyOf(final ContentItem.ContentItemBuilder target) {
        return new LinkSetter(target);
    }

    @Override
    public void accept(final String url) {
        // URI.create throws IllegalArgumentException on a malformed URL, and that exception leaves
        // accept unchanged.
        MediaRssParser.applyLink(target, url);
    }
}
