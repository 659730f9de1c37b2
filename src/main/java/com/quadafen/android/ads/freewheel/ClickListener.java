/*
 * Click listener that stores a slot binding, an event object and a URI when created, and on every
 * click passes all three, plus the clicked view, to the binding's onClickthrough.
 */
package com.quadafen.android.ads.freewheel;

import android.view.View;

import java.net.URI;

final class ClickListener implements View.OnClickListener {
    private final FreewheelSlotBinding owner;
    private final tv.freewheel.a.e event;
    private final URI uri;

    private ClickListener(FreewheelSlotBinding owner, tv.freewheel.a.e event, URI uri) {
        this.owner = owner;
        this.event = event;
        this.uri = uri;
    }

    /**
     * Built only through this factory, since the constructor is private.
     */
    public static View.OnClickListener create(FreewheelSlotBinding owner, tv.freewheel.a.e event, URI uri) {
        return new ClickListener(owner, event, uri);
    }

    @Override
    public void onClick(View view) {
        owner.onClickthrough(event, uri, view);
    }
}
