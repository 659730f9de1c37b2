/*
 * Read-only, serializable description of a media item: its id, name, url, width, liveness,
 * duration and ad track configuration.
 */
package com.quadafen.android.player.media;

import com.quadafen.android.ads.freewheel.AdContext;

import java.io.Serializable;

public interface MediaInfo2 extends Serializable {

    String getId();

    int getWidth();

    AdContext.AdConfig getTrackType();

    String getName();

    boolean isLive();

    String getUrl();

    long getDurationMs();
}
