/*
 * Sends JSON events to a collector over HTTP. The constructor fixes the target URI once by
 * substituting the topic into a URI template. dispatch wraps a single event in an events array,
 * logs the body, and posts it as UTF-8 JSON. Nothing changes after construction, so dispatch calls
 * share only the client and the URI.
 */
package com.quadafen.android.player.analytics;

import java.io.ByteArrayInputStream;
import java.net.URI;
import java.nio.charset.Charset;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import android.support.annotation.NonNull;

import com.quadafen.android.json.JsonUtils;
import com.quadafen.log.Log2;
import com.quadafen.net.HttpClient;
import com.quadafen.util2.UriTemplate;
import com.quadafen.util2.Utils2;

public class MegaBeaconSender implements JsonEventSink {

    /**
     * The constructor fills in the {topic} placeholder.
     */
    public static final UriTemplate DEFAULT_ENDPOINT = UriTemplate.of("http://collector.example/data/collect/v1/?__t={topic}&__mb_addHeader=true");
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final String logTag = Utils2.describe(this);
    private final HttpClient httpService;
    private final URI endpoint;

    public MegaBeaconSender(@NonNull HttpClient httpService, @NonNull String topic, @NonNull UriTemplate endpointURI) {
        this.httpService = Utils2.requireNonNull("httpService", httpService);
        Utils2.requireNonNull("topic", topic);
        Utils2.requireNonNull("endpointURI", endpointURI);
        // Expanded once here: for topic t, {topic} becomes t, and every later dispatch reuses this
        // URI without reading the topic again.
        this.endpoint = endpointURI.expand(Utils2.mapBuilder(new HashMap<String, String>()).put("topic", topic).build());
    }

    public MegaBeaconSender(@NonNull HttpClient httpService, @NonNull String topic) {
        this(httpService, topic, DEFAULT_ENDPOINT);
    }

    @Override
    public void dispatch(@NonNull JSONObject event) {
        // The body shape is {"events":[event]}, with one event per POST.
        final JSONObject body = new JSONObject();
        final JSONArray events = new JSONArray();
        events.put(event);
        JsonUtils.putArray(body, "events", events);
        final String content = body.toString();
        Log2.i(logTag, String.format("MegaBeacon dispatching:\n%s\n", content));
        httpService.post(endpoint)
                .addHeader("Content-Type", "application/json")
                .setBody(new ByteArrayInputStream(content.getBytes(UTF8)))
                .execute();

    }

}
