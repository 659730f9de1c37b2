/*
 * Carries out an HttpClient request over a java.net HttpURLConnection. It opens the connection for
 * the request URI, applies the method, headers, redirect following and any timeouts, connects, and
 * streams the request body if one is set. It then wraps the status code, header map and body
 * stream in an HttpClient.Response. Checked I/O failures come back as UncheckedException.
 */
package com.quadafen.net;

import com.quadafen.util2.Utils2;
import com.quadafen.util2.UncheckedException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.util.List;
import java.util.Map;

public class HttpUrlConnectionTransport implements HttpClient.Transport {
    private static final int BUFFER_SIZE = 4096;

    /**
     * Package-private and overridable, so a subclass in this package can hand back its own
     * connection.
     */
    HttpURLConnection openConnection2(URI uri) throws IOException {
        return (HttpURLConnection) uri.toURL().openConnection();
    }

    @Override
    public HttpClient.Response execute(HttpClient.RequestBuilder request) {
        try {
            final HttpURLConnection connection = openConnection2(request.uri);

            // Output has to be enabled before connect(), and only requests with a body enable it.
            if (request.body != null) {
                connection.setDoOutput(true);
            }
            connection.setRequestMethod(Utils2.firstNonNull(request.method, "GET"));
            // Each value is added on its own, so a header with two values is sent twice rather
            // than overwritten.
            for (Map.Entry<String, List<String>> entry : request.headers.entrySet()) {
                for (String value : entry.getValue()) {
                    connection.addRequestProperty(entry.getKey(), value);
                }
            }
            connection.setInstanceFollowRedirects(true);
            // A null timeout leaves the connection's default in place.
            if (request.connectTimeout != null) {
                connection.setConnectTimeout(request.connectTimeout);
            }
            if (request.readTimeout != null) {
                connection.setReadTimeout(request.readTimeout);
            }
            connection.setDoInput(true);

            connection.connect();
            final InputStream body = request.body;
            if (body != null) {
                OutputStream stream = connection.getOutputStream();
                Utils2.copy(new byte[BUFFER_SIZE], body, stream);
            }

            final Map<String, List<String>> headerFields = connection.getHeaderFields();
            final int responseCode = connection.getResponseCode();
            // Only 2xx responses hand over the live body stream. Any other status, such as 404,
            // gets its headers and an empty stream, since HttpURLConnection.getInputStream throws
            // for error statuses.
            if (responseCode >= 200 && responseCode < 300) {
                return new HttpClient.Response(responseCode, headerFields, connection.getInputStream());
            } else {
                final InputStream input = new ByteArrayInputStream(new byte[0]);
                return new HttpClient.Response(responseCode, headerFields, input);
            }

        } catch (IOException e) {
            throw new UncheckedException(e);
        }
    }
}
