package com.quadafen.android.me.video;

import javax.inject.Inject;

/**
 * The cast graph's controller of casting from the video screen; nothing asks it for more yet.
 */
public class CastController {
    @Inject
    public CastController() {
    }
}
