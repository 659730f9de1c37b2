/* Stand-in for ExoPlayer r1 (not served): a player that decodes nothing; written from the app's calls. */
package com.google.android.exoplayer;

public abstract class MediaCodecTrackRenderer extends TrackRenderer {
    protected MediaCodecTrackRenderer(SampleSource source) {
        super(source);
    }

    public static class DecoderInitializationException extends Exception {
    }
}
