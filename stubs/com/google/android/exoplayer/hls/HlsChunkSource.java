/* Stand-in for ExoPlayer r1 (not served): a player that decodes nothing; written from the app's calls. */
package com.google.android.exoplayer.hls;

import com.google.android.exoplayer.upstream.BandwidthMeter;
import com.google.android.exoplayer.upstream.DataSource;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/** Holds the playlist; for a master playlist, the media playlist is that of its first variant. */
public class HlsChunkSource {
    final HlsPlaylist playlist;
    private final DataSource dataSource;

    public HlsChunkSource(boolean isMaster, DataSource dataSource, HlsPlaylist playlist, DefaultHlsTrackSelector trackSelector,
                         BandwidthMeter bandwidthMeter, PtsTimestampAdjusterProvider timestampAdjusterProvider, int adaptiveMode) {
        this.dataSource = dataSource;
        this.playlist = playlist;
    }

    HlsMediaPlaylist loadMediaPlaylist() throws IOException {
        if (playlist instanceof HlsMediaPlaylist) return (HlsMediaPlaylist) playlist;
        HlsMasterPlaylist master = (HlsMasterPlaylist) playlist;
        if (master.variants.isEmpty()) throw new IOException("No variants in " + master.baseUri);
        String url = master.variants.get(0).url;
        HlsPlaylist media = new HlsPlaylistParser().parse(url, new String(dataSource.load(url), StandardCharsets.UTF_8));
        if (!(media instanceof HlsMediaPlaylist)) throw new IOException("Not a media playlist: " + url);
        return (HlsMediaPlaylist) media;
    }
}
