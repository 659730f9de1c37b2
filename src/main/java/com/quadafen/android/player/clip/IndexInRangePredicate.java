/*
 * Predicate used by getNextClip to drop an index that is not below its content item's clip count;
 * the argument must be an Integer, which isValidIndex unboxes.
 */
package com.quadafen.android.player.clip;

import com.quadafen.function.Predicate;

final class IndexInRangePredicate implements Predicate {
    private final ContentItemImpl contentItem;

    private IndexInRangePredicate(ContentItemImpl contentItem) {
        this.contentItem = contentItem;
    }

    public static Predicate of(ContentItemImpl contentItem) {
        return new IndexInRangePredicate(contentItem);
    }

    @Override
    public boolean test(Object o) {
        return this.contentItem.isValidIndex((Integer) o);
    }
}
