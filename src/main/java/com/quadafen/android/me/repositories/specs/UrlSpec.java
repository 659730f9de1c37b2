/*
 * Holds a url, a cache time and pending query parameters; the parameters are merged into the url
 * lazily when it is read.
 */
package com.quadafen.android.me.repositories.specs;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class UrlSpec {
    private String url;
    /**
     * Stays -1 unless setCacheTime is called.
     */
    private long cacheTime = -1;
    Map<String, String> params;

    public UrlSpec() {
        super();
        params = new HashMap<>();
    }

    public String getUrl() {
        // Pending params are appended via setUrl, which subclasses may override, then cleared, so
        // a second call returns the same url and params added later are appended on the next read.
        if (params.size() > 0) {
            setUrl(appendParams(url));
        }
        return url;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    private String appendParams(String baseUrl) {

        Uri uri = Uri.parse(baseUrl);
        Uri.Builder paramBuilder = uri.buildUpon();
        // HashMap iteration gives no fixed parameter order.
        for (String key : params.keySet()) {
            paramBuilder.appendQueryParameter(key, params.get(key));
        }
        params.clear();
        return paramBuilder.build().toString();
    }

    public UrlSpec setUrl(String url) {
        this.url = url;
        return this;
    }

    public UrlSpec setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
        return this;
    }

    public UrlSpec addParam(String key, String value) {
        this.params.put(key, value);
        return this;
    }

    public UrlSpec addParams(Map<String, String> params) {
        this.params.putAll(params);
        return this;
    }
}
