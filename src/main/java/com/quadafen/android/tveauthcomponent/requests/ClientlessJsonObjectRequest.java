/*
 * Volley JSON request that sends no body and adds the given Authorization value and a JSON Accept
 * header. The four-argument constructor makes it a GET.
 */
package com.quadafen.android.tveauthcomponent.requests;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A clientless request: JSON answers, with the Authorization header the builder made.
 */
public class ClientlessJsonObjectRequest extends JsonObjectRequest {
    private final String authorization;

    public ClientlessJsonObjectRequest(int method, String url, Response.Listener<JSONObject> listener,
                                       Response.ErrorListener errorListener, String authorization) {
        // The cast selects the JsonObjectRequest constructor that takes a JSONObject body, and
        // passing null means the request has no body.
        super(method, url, (JSONObject) null, listener, errorListener);
        this.authorization = authorization;
    }

    public ClientlessJsonObjectRequest(String url, Response.Listener<JSONObject> listener,
                                       Response.ErrorListener errorListener, String authorization) {
        this(Method.GET, url, listener, errorListener, authorization);
    }

    @Override
    public Map<String, String> getHeaders() {
        // A new map replaces Volley's default headers, so only these two are sent. A null
        // authorization goes into the map as it is.
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", authorization);
        headers.put("Accept", "application/json");
        return headers;
    }
}
