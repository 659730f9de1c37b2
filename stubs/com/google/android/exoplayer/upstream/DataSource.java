/* Stand-in for ExoPlayer r1 (not served): a player that decodes nothing; written from the app's calls. */
package com.google.android.exoplayer.upstream;

import java.io.IOException;

public interface DataSource {
    /** The whole body at the URL. */
    byte[] load(String url) throws IOException;
}
