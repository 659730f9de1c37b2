/*
 * Volley string request that asks for gzip, inflates the body when the server marks it gzip, then
 * decodes it with the response charset. Both Volley callbacks go to one object, because the
 * constructor casts the error listener to a String listener.
 */
package com.quadafen.android.tveauthcomponent.requests;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * A string request that asks for a gzip body and inflates it. The one listener given handles both
 * the answer and the error, so it must also be a Response.Listener of String.
 */
public class TVEGzipStringRequest extends StringRequest {

    @SuppressWarnings("unchecked")
    public TVEGzipStringRequest(int method, String url, Response.ErrorListener listener) {
        // The cast to Response.Listener is checked at runtime, so a listener that is not also a
        // Response.Listener throws ClassCastException here, at construction.
        super(method, url, (Response.Listener<String>) listener, listener);
    }

    public TVEGzipStringRequest(String url, Response.ErrorListener listener) {
        this(Method.GET, url, listener);
    }

    @Override
    public Map<String, String> getHeaders() {
        // Only Accept-Encoding is sent, because this map replaces Volley's default headers.
        Map<String, String> headers = new HashMap<>();
        headers.put("Accept-Encoding", "gzip");
        return headers;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            byte[] data = response.data;
            // A body without a gzip Content-Encoding is used as it arrived, so a server that
            // ignores the Accept-Encoding header still gives a readable string.
            if ("gzip".equalsIgnoreCase(response.headers.get("Content-Encoding"))) {
                data = inflate(data);
            }
            // The charset comes from the Content-Type header and falls back to UTF-8 when none is
            // given.
            return Response.success(new String(data, HttpHeaderParser.parseCharset(response.headers, "UTF-8")),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (IOException e) {
            // A corrupt gzip body becomes a ParseError that is delivered to the error listener,
            // instead of an exception escaping parsing.
            return Response.error(new ParseError(e));
        }
    }

    /**
     * Copies the inflated stream in 4096-byte chunks until read returns -1. try-with-resources
     * closes the gzip stream even when inflation fails partway.
     */
    private static byte[] inflate(byte[] data) throws IOException {
        try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(data))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int read; (read = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, read);
            }
            return out.toByteArray();
        }
    }
}
