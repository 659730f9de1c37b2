/*
 * Wraps a support-library MediaRouteButton so it can be passed around as a Tagged object; the
 * button reference is stored as given.
 */
package com.quadafen.android.mcc.events;

import android.support.v7.app.MediaRouteButton;

public class CastButtonHolder implements Tagged{

    private MediaRouteButton button;

    public CastButtonHolder(MediaRouteButton button){
        this.button = button;
    }

    public MediaRouteButton getButton() {
        return button;
    }
}
