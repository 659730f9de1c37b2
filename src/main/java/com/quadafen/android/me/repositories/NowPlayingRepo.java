package com.quadafen.android.me.repositories;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * What plays now on the live channel; the zones of a screen share it.
 */
@Singleton
public class NowPlayingRepo {

    @Inject
    public NowPlayingRepo() {
    }
}
