/* Stand-in for ExoPlayer r1 (not served): a player that decodes nothing; written from the app's calls. */
package com.google.android.exoplayer.extractor;

import android.net.Uri;

import com.google.android.exoplayer.SampleSource;
import com.google.android.exoplayer.upstream.Allocator;
import com.google.android.exoplayer.upstream.DataSource;

/** A progressive stream whose length the stand-in does not learn: its duration is unknown. */
public final class ExtractorSampleSource implements SampleSource, SampleSource.SampleSourceReader {
    public ExtractorSampleSource(Uri uri, DataSource dataSource, Allocator allocator, int requestedBufferSize) {
    }

    @Override
    public SampleSourceReader register() {
        return this;
    }

    @Override
    public long prepare(long positionUs) {
        return -1;
    }

    @Override
    public void release() {
    }
}
