/* Stand-in for ExoPlayer r1 (not served): a player that decodes nothing; written from the app's calls. */
package com.google.android.exoplayer;

public interface SampleSource {
    SampleSourceReader register();

    interface SampleSourceReader {
        /** Loads what the duration needs; returns it in microseconds, or -1 when unknown. */
        long prepare(long positionUs) throws java.io.IOException;

        void release();
    }
}
