/*
 * Defers building an extractor sample source until get is called, holding the factory, URI and
 * segment count until then. HlsSampleSourceFactory wraps it in a task for non-HLS streams.
 */
package com.quadafen.android.player.playback;

import com.quadafen.function.Supplier;

import java.net.URI;

final class SampleSourceProvider implements Supplier {
    private final HlsSampleSourceFactory factory;
    private final URI uri;
    private final int segmentCount;

    private SampleSourceProvider(HlsSampleSourceFactory factory, URI uri,
                                 int segmentCount) {
        this.factory = factory;
        this.uri = uri;
        this.segmentCount = segmentCount;
    }

    public static Supplier create(HlsSampleSourceFactory factory, URI uri,
                                  int segmentCount) {
        return new SampleSourceProvider(factory, uri, segmentCount);
    }

    @Override
    public Object get() {
        return factory.createDefaultSampleSource(uri, segmentCount);
    }
}
