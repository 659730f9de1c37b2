/*
 * Builds a resolved URL from an entity template: the template's link placeholder is filled with
 * this spec's url, then any query parameters are appended. Parameters live in a TreeMap, so they
 * are appended sorted by key whatever the order they were added.
 */
package com.quadafen.android.me.repositories.specs;

import android.net.Uri;

import com.google.common.collect.ImmutableSet;
import com.quadafen.android.me.parsing.TemplateFiller;

import java.util.Map;
import java.util.TreeMap;

public class LinkSpec {

    public static final String linkKey = "link";
    private String url;
    /**
     * Stays null until a parameter method is called; addQueryParams with a null map still creates
     * an empty one.
     */
    private TreeMap<String, String> queryParams;

    public String getUrl() {
        return url;
    }

    public LinkSpec setUrl(String url) {
        this.url = url;
        return this;
    }

    public TreeMap<String, String> getQueryParams() {
        return queryParams;
    }

    public LinkSpec addQueryParam(String key, String value) {
        if (queryParams == null) {
            queryParams = new TreeMap<>();
        }
        queryParams.put(key, value);
        return this;
    }

    public LinkSpec addQueryParams(Map<String, String> queryParams) {
        if (this.queryParams == null) {
            this.queryParams = new TreeMap<>();
        }
        if (queryParams != null) {
            this.queryParams.putAll(queryParams);
        }
        return this;
    }

    public ResolvedUrlSpec buildUrl(String entityTemplate) {

        String filledTemplate = new TemplateFiller().fillValue(entityTemplate, linkKey, this.getUrl());
        if (this.getQueryParams() != null) {
            Uri.Builder paramBuilder = Uri.parse(filledTemplate).buildUpon();
            // Entries are copied before iterating, and Uri.Builder encodes each pair, e.g. params
            // b=2 then a=1 append as a=1&b=2.
            for (Map.Entry<String, String> entry : ImmutableSet.copyOf(this.getQueryParams().entrySet())) {
                paramBuilder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
            filledTemplate = paramBuilder.build().toString();
        }
        return new ResolvedUrlSpec(filledTemplate);
    }
}
