/*
 * Sends an HTTP request through Volley and turns the JSON body into an object of the response
 * class. A Builder collects the method, URL, response class and both listeners, and build() passes
 * them to the private constructor. Volley then calls parseNetworkResponse on a worker thread to
 * decode and parse the body, and deliverResponse on the main thread to hand the result to the
 * listener. Parse failures go to the error listener instead.
 */
package com.quadafen.android.me.net;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.quadafen.android.me.models.contentitems.BaseItem;
import com.quadafen.android.me.parsing.ItemDeserializer;

import java.io.UnsupportedEncodingException;

/**
 * A Volley request whose JSON answer Gson turns into the response class; feed items become the
 * BaseItem subclass of their entityType.
 */
public class GsonRequest<T> extends Request<T> {
    /**
     * One Gson shared by all requests; the registered ItemDeserializer is used wherever a BaseItem
     * is expected, so feed lists and item fields are parsed through it.
     */
    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(BaseItem.class, new ItemDeserializer())
            .create();

    private final Class<T> responseClass;
    private final Response.Listener<T> listener;

    private GsonRequest(Builder<T> builder) {
        super(builder.method, builder.url, builder.errorListener);
        this.responseClass = builder.responseClass;
        this.listener = builder.listener;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header, with UTF-8 when the header names
            // none.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            return Response.success(GSON.fromJson(json, responseClass), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JsonParseException e) {
            // An unknown charset name or malformed JSON becomes a NetworkParseError, which Volley
            // passes to the error listener instead of calling deliverResponse.
            return Response.error(new NetworkParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }

    /** Builds a GsonRequest. */
    public static class Builder<T> {
        /**
         * GET unless setMethod is called.
         */
        private int method = Method.GET;
        private String url;
        private Class<T> responseClass;
        private Response.Listener<T> listener;
        private Response.ErrorListener errorListener;

        public Builder<T> setMethod(int method) {
            this.method = method;
            return this;
        }

        public Builder<T> setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder<T> setResponseClass(Class<T> responseClass) {
            this.responseClass = responseClass;
            return this;
        }

        public Builder<T> setListener(Response.Listener<T> listener) {
            this.listener = listener;
            return this;
        }

        public Builder<T> setErrorListener(Response.ErrorListener errorListener) {
            this.errorListener = errorListener;
            return this;
        }

        public GsonRequest<T> build() {
            return new GsonRequest<>(this);
        }
    }
}
