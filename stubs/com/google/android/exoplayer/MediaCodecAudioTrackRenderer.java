/* Stand-in for ExoPlayer r1 (not served): a player that decodes nothing; written from the app's calls. */
package com.google.android.exoplayer;

import android.os.Handler;

public class MediaCodecAudioTrackRenderer extends MediaCodecTrackRenderer {
    public interface EventListener {
    }

    public MediaCodecAudioTrackRenderer(SampleSource source, MediaCodecSelector selector, Handler handler, EventListener listener) {
        super(source);
    }
}
