/* Stand-in for ExoPlayer r1 (not served): a player that decodes nothing; written from the app's calls. */
package com.google.android.exoplayer.metadata;

import android.os.Looper;

import com.google.android.exoplayer.SampleSource;
import com.google.android.exoplayer.TrackRenderer;

/** Reads no samples, so it delivers no metadata. */
public class MetadataTrackRenderer<T> extends TrackRenderer {
    public interface MetadataRenderer<T> {
        void onMetadata(T metadata);
    }

    public MetadataTrackRenderer(SampleSource source, MetadataParser<T> parser, MetadataRenderer<T> renderer, Looper looper) {
        super(source);
    }
}
