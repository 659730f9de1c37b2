/* Stand-in for ExoPlayer r1 (not served): a player that decodes nothing; written from the app's calls. */
package com.google.android.exoplayer.upstream;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** GETs over HttpURLConnection, metering each transfer. */
public final class DefaultUriDataSource implements UriDataSource {
    private final TransferListener listener;
    private final String userAgent;

    /**
     * Context and allowCrossProtocolRedirects are ignored in this stub; ExoPlayer's class uses
     * them to open file, asset and content URIs and to follow redirects between HTTP and HTTPS.
     */
    public DefaultUriDataSource(Context context, TransferListener listener, String userAgent, boolean allowCrossProtocolRedirects) {
        this.listener = listener;
        this.userAgent = userAgent;
    }

    @Override
    public byte[] load(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (userAgent != null) connection.setRequestProperty("User-Agent", userAgent);
        if (listener != null) listener.onTransferStart();
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
                if (listener != null) listener.onBytesTransferred(n);
            }
            return body.toByteArray();
        } finally {
            connection.disconnect();
            if (listener != null) listener.onTransferEnd();
        }
    }
}
