/* Stand-in for ExoPlayer r1 (not served): a player that decodes nothing; written from the app's calls. */
package com.google.android.exoplayer.util;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer.hls.HlsPlaylistParser;
import com.google.android.exoplayer.upstream.UriDataSource;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/** Loads the manifest once, off the calling thread, and answers on the given looper. */
public class ManifestFetcher<T> {
    public interface ManifestCallback<T> {
        void onSingleManifest(T manifest);

        void onSingleManifestError(IOException e);
    }

    private final String url;
    private final UriDataSource dataSource;
    private final HlsPlaylistParser parser;

    public ManifestFetcher(String url, UriDataSource dataSource, HlsPlaylistParser parser) {
        this.url = url;
        this.dataSource = dataSource;
        this.parser = parser;
    }

    @SuppressWarnings("unchecked")
    public void singleLoad(Looper looper, ManifestCallback<T> callback) {
        Handler handler = new Handler(looper);
        new Thread(() -> {
            try {
                T manifest = (T) parser.parse(url, new String(dataSource.load(url), StandardCharsets.UTF_8));
                handler.post(() -> callback.onSingleManifest(manifest));
            } catch (IOException | RuntimeException e) {
                IOException error = e instanceof IOException ? (IOException) e : new IOException(e);
                handler.post(() -> callback.onSingleManifestError(error));
            }
        }, "ManifestFetcher").start();
    }
}
