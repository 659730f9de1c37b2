/*
 * Picks the source path: HLS uses playlists, Progressive the extractor source.
 */
package com.quadafen.android.player.playback;

public enum StreamType {
    HLS, Progressive
}
