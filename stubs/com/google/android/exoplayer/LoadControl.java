/* Stand-in for ExoPlayer r1 (not served): a player that decodes nothing; written from the app's calls. */
package com.google.android.exoplayer;

import com.google.android.exoplayer.upstream.Allocator;

public interface LoadControl {
    Allocator getAllocator();
}
