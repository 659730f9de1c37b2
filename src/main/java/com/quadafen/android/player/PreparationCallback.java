/*
 * Consumer that PreparedContentItem registers on its host's done subject. When that subject
 * delivers a Supplier of the ContentItem, the callback calls prepareItem with the presenter
 * factory and ContentSession captured at construction. Capturing them lets the constructor
 * register a ready callback before the item exists.
 */
package com.quadafen.android.player;

import com.quadafen.android.player.api.AdSession;
import com.quadafen.android.player.clip.ContentItem;
import com.quadafen.android.player.clip.ContentSession;
import com.quadafen.android.player.clip.PlayheadPosition;
import com.quadafen.function.Consumer;
import com.quadafen.function.Supplier;
import com.quadafen.function.TriFunction;

final class PreparationCallback implements Consumer {
    private final PreparedContentItem session;
    private final TriFunction<AdSession, PlayheadPosition, ContentItem, PlayerControls> factory;
    private final ContentSession item;

    private PreparationCallback(PreparedContentItem preparedContentItem, TriFunction<AdSession, PlayheadPosition, ContentItem, PlayerControls> triFunction, ContentSession contentSession) {
        this.session = preparedContentItem;
        this.factory = triFunction;
        this.item = contentSession;
    }

    public static  Consumer of(PreparedContentItem preparedContentItem, TriFunction<AdSession, PlayheadPosition, ContentItem, PlayerControls> triFunction, ContentSession contentSession) {
        return new PreparationCallback(preparedContentItem, triFunction, contentSession);
    }

    private static Consumer create(PreparedContentItem preparedContentItem, TriFunction<AdSession, PlayheadPosition, ContentItem, PlayerControls> triFunction, ContentSession contentSession) {
        return new PreparationCallback(preparedContentItem, triFunction, contentSession);
    }

    @Override
    public void accept(Object object) {
        // The argument must be a Supplier. prepareItem turns a RuntimeException thrown while
        // preparing into a failure of the prepared-listener future. A ClassCastException here,
        // however, is thrown before that try block and propagates to the caller.
        this.session.prepareItem(this.factory, this.item, (Supplier) object);
    }
}
