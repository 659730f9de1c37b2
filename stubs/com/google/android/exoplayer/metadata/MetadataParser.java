/* Stand-in for ExoPlayer r1 (not served): a player that decodes nothing; written from the app's calls. */
package com.google.android.exoplayer.metadata;

import java.io.IOException;

public interface MetadataParser<T> {
    boolean canParse(String mimeType);

    T parse(byte[] data, int size) throws IOException;
}
