/*
 * Consumer that, given a View, calls the owning binding's bindClickthrough with the event object
 * and URI captured at creation. ClickListener holds the same three values but forwards clicks to
 * onClickthrough, whereas this class forwards to bindClickthrough.
 */
package com.quadafen.android.ads.freewheel;

import android.view.View;

import com.quadafen.function.Consumer;

import java.net.URI;

final class ViewActionConsumer implements Consumer<View> {
    private final FreewheelSlotBinding owner;
    private final tv.freewheel.a.e event;
    private final URI uri;

    private ViewActionConsumer(FreewheelSlotBinding owner, tv.freewheel.a.e event, URI uri) {
        this.owner = owner;
        this.event = event;
        this.uri = uri;
    }

    public static Consumer<View> create(FreewheelSlotBinding owner, tv.freewheel.a.e event, URI uri) {
        return new ViewActionConsumer(owner, event, uri);
    }

    @Override
    public void accept(View view) {
        owner.bindClickthrough(event, uri, view);
    }
}
