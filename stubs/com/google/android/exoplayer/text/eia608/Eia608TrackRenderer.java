/* Stand-in for ExoPlayer r1 (not served): a player that decodes nothing; written from the app's calls. */
package com.google.android.exoplayer.text.eia608;

import android.os.Looper;

import com.google.android.exoplayer.SampleSource;
import com.google.android.exoplayer.TrackRenderer;
import com.google.android.exoplayer.text.TextRenderer;

/** Decodes nothing, so it delivers no cues. */
public class Eia608TrackRenderer extends TrackRenderer {
    public Eia608TrackRenderer(SampleSource source, TextRenderer textRenderer, Looper looper) {
        super(source);
    }
}
