/*
 * Shared, stateless factory that builds a new ExoPlayer ManifestFetcher on each call from the
 * given id, data source and HLS playlist parser. Its single instance is exposed through
 * instance(), and the private constructor prevents any other instance from being created.
 */
package com.quadafen.android.player.playback;

import com.google.android.exoplayer.hls.HlsPlaylistParser;
import com.google.android.exoplayer.upstream.UriDataSource;
import com.google.android.exoplayer.util.ManifestFetcher;

final class DefaultManifestFetcherFactory implements HlsSampleSourceFactory.ManifestFetcherFactory {

    private static final DefaultManifestFetcherFactory INSTANCE = new DefaultManifestFetcherFactory();

    private DefaultManifestFetcherFactory() {

    }


    public static HlsSampleSourceFactory.ManifestFetcherFactory instance() {
        return INSTANCE;
    }

    @Override
    public ManifestFetcher createFetcher(String id, UriDataSource dataSource, final HlsPlaylistParser parser) {
        return new ManifestFetcher<>(id, dataSource, parser);

    }
}
