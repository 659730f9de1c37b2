/* Stand-in for ExoPlayer r1 (not served): a player that decodes nothing; written from the app's calls. */
package com.google.android.exoplayer.hls;

public final class HlsMediaPlaylist extends HlsPlaylist {
    public final long durationUs;
    public final boolean live;

    public HlsMediaPlaylist(String baseUri, long durationUs, boolean live) {
        super(baseUri);
        this.durationUs = durationUs;
        this.live = live;
    }
}
