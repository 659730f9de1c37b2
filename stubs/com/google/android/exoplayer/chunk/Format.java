/* Stand-in for ExoPlayer r1 (not served): a player that decodes nothing; written from the app's calls. */
package com.google.android.exoplayer.chunk;

public class Format {
    public final String id;
    public final int width, height, bitrate;
    public final float frameRate;

    public Format(String id, int width, int height, float frameRate, int bitrate) {
        this.id = id;
        this.width = width;
        this.height = height;
        this.frameRate = frameRate;
        this.bitrate = bitrate;
    }
}
