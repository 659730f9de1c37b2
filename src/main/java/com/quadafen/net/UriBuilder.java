/*
 * Builds a java.net.URI from parts set one by one, optionally seeded by parsing an existing URI.
 * State holds a scheme, then either a raw scheme-specific part or an authority kept raw or as
 * host, user info and port, plus path segments, an ordered query map and a fragment. Setters
 * return this for chaining, and setting a finer part clears the coarser raw text it conflicts
 * with, so host() drops any raw authority and scheme-specific part. build() uses the most specific
 * form present: host, then raw authority, then scheme-specific part, then path alone.
 */
package com.quadafen.net;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class UriBuilder {
    private String scheme;
    private int port = -1;
    /**
     * Set for every parsed URI, not only opaque ones; any path, query or authority edit clears it
     * so build() stops using it.
     */
    private String schemeSpecificPart;
    private String authority;
    private String host;
    private String userInfo;
    /**
     * Segments are the path split on '/', so a leading '/' makes an empty first segment: "/a/b"
     * holds "", "a", "b" and joins back to "/a/b".
     */
    private List<String> pathSegments = new LinkedList<>();
    /**
     * Insertion order is kept for build(); a repeated key keeps only its last value, so parsing
     * "a=1&a=2" leaves a=2.
     */
    private final Map<String, String> queryParams = new LinkedHashMap<>();
    private String fragment;

    public UriBuilder(URI initialValue) {
        if (initialValue != null) {
            scheme = initialValue.getScheme();
            parseUri(initialValue);
            fragment = initialValue.getFragment();
        }
    }

    public UriBuilder() {
        this((URI) null);
    }

    public UriBuilder(String initialValue) {
        this(URI.create(initialValue));
    }

    private void parseUri(URI uri) {
        // Because this is set even for hierarchical URIs, an untouched builder seeded with
        // "file:/a/b?x=1", which has no authority, rebuilds from this raw text in build().
        schemeSpecificPart = uri.getSchemeSpecificPart();
        // An opaque URI (for example "mailto:x") keeps its scheme-specific part only as raw
        // text. No path or query is parsed from it.
        boolean hasAuthority = !uri.isOpaque();
        if (hasAuthority) {
            parseAuthority(uri);

            // Splitting with limit -1 keeps a trailing empty segment, so "/a/" stays "/a/"; path()
            // and appendPath() drop it instead.
            Collections.addAll(pathSegments, uri.getPath().split("/", -1));
            // The raw query is split before decoding, so an encoded '&' or '=' stays in its value.
            String query = uri.getRawQuery();
            if (query != null && !query.isEmpty()) {
                String[] splitQuery = query.split("&");
                for (String param : splitQuery) {
                    String[] pair = param.split("=", 2);
                    if (pair.length < 2) {
                        queryParams.put(decode(pair[0]), "");
                    } else {
                        queryParams.put(decode(pair[0]), decode(pair[1]));
                    }
                }
            }
        }
    }

    private void parseAuthority(URI uri) {
        authority = uri.getAuthority();
        if (authority != null) {
            host = uri.getHost();
            // A null host means the authority could not be split into server parts; it is then
            // kept only as raw text, and port and user info are not read.
            if (host != null) {
                if (uri.getPort() != -1) {
                    port = uri.getPort();
                }
                userInfo = uri.getUserInfo();
            }
        }
    }

    public UriBuilder scheme(String scheme) {
        this.scheme = scheme;
        return this;
    }

    public UriBuilder schemeSpecificPart(String schemeSpecificPart) {
        resetToSchemeSpecificPart(schemeSpecificPart);
        return this;
    }

    public UriBuilder authority(String authority) {
        clearSchemeSpecificPart();
        resetToAuthority(authority);
        return this;
    }

    /**
     * User info and port are only used by build() when a host is also set; without one the
     * path-only form drops them.
     */
    public UriBuilder userInfo(String userInfo) {
        clearAuthority();
        this.userInfo = userInfo;
        return this;
    }

    public UriBuilder host(String host) {
        clearAuthority();
        this.host = host;
        return this;
    }

    public UriBuilder port(Integer port) {
        clearAuthority();
        this.port = port == null ? -1 : port;
        return this;
    }

    public UriBuilder fragment(String fragment) {
        this.fragment = fragment;
        return this;
    }

    /**
     * Split without a limit drops trailing empty segments, so path("/a/") keeps "", "a" and builds
     * "/a".
     */
    public UriBuilder path(String path) {
        clearSchemeSpecificPart();
        pathSegments = new LinkedList<>(Arrays.asList(path.split("/")));
        return this;
    }

    /**
     * Segments go after the current ones: with "/x" held, appendPath("a/b") gives "/x/a/b", but
     * appendPath("/c") gives "/x//c" because its leading empty segment stays.
     */
    public UriBuilder appendPath(String path) {
        clearSchemeSpecificPart();
        pathSegments.addAll(Arrays.asList(path.split("/")));
        return this;
    }

    /**
     * The index counts the empty first segment of an absolute path; an index out of range throws
     * IndexOutOfBoundsException.
     */
    public UriBuilder pathSegment(int index, String newValue) {
        clearSchemeSpecificPart();
        pathSegments.set(index, newValue);
        return this;
    }

    public UriBuilder removePathSegment(int index) {
        clearSchemeSpecificPart();
        pathSegments.remove(index);
        return this;
    }

    public UriBuilder queryParam(String key, String value) {
        clearSchemeSpecificPart();
        // Null or empty keys are ignored, though the scheme-specific part is already cleared; a
        // null value removes the key.
        if (key == null || key.isEmpty()) {
            return this;
        }

        if (value == null) {
            queryParams.remove(key);
        } else {
            queryParams.put(key, value);
        }
        return this;
    }

    public URI build() {
        String path = null;
        if (pathSegments != null && !pathSegments.isEmpty()) {
            final StringBuilder sb =
                new StringBuilder(100);
            for (String segment : pathSegments) {
                sb.append(segment).append('/');
            }
            sb.deleteCharAt(sb.length() - 1);
            path = sb.toString();
        }

        String query = null;
        // URLEncoder form encoding turns a space into '+', and decode turns '+' back into a space:
        // the value "a b" is written as "a+b".
        if (!queryParams.isEmpty()) {
            final StringBuilder sb = new StringBuilder(100);
            for (Map.Entry<String, String> entry : queryParams.entrySet()) {
                // Keys and values are form encoded, so an '&', '=' or '%' in them stays inside.
                sb.append(encode(entry.getKey())).append('=').append(encode(entry.getValue())).append('&');
            }
            sb.deleteCharAt(sb.length() - 1);
            query = sb.toString();
        }

        try {
            if (host != null) {
                // With a scheme set, the URI constructor rejects a path not starting with '/', so
                // host("h").path("a") fails here and comes out as IllegalArgumentException.
                return withQuery(new URI(scheme, userInfo, host, port, path, null, fragment), query);
            } else if (authority != null) {
                return withQuery(new URI(scheme, authority, path, null, fragment), query);
            } else if (schemeSpecificPart != null) {
                return new URI(scheme, schemeSpecificPart, fragment);
            } else {
                return withQuery(new URI(scheme, null, path, null, fragment), query);
            }
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * The URI constructors would quote the encoded query's '%' again, so the query goes in as
     * written, before the fragment (whose own '#' the constructors have quoted).
     */
    private static URI withQuery(URI uri, String query) throws URISyntaxException {
        if (query == null) {
            return uri;
        }
        String text = uri.toString();
        int hash = text.indexOf('#');
        return new URI(hash < 0 ? text + '?' + query : text.substring(0, hash) + '?' + query + text.substring(hash));
    }

    private void resetToSchemeSpecificPart(String ssp) {
        authority = null;
        host = null;
        userInfo = null;
        port = -1;
        pathSegments.clear();
        queryParams.clear();

        // The "dummy:" prefix only gives URI.create a scheme to parse against; the scheme field
        // keeps its value. Text starting with "//" parses as hierarchical and fills authority,
        // path and query; other text stays opaque.
        if (ssp == null) {
            schemeSpecificPart = null;
        } else {
            // reparse it as uri.
            parseUri(URI.create("dummy:" + ssp));
        }
    }

    private void resetToAuthority(String authority) {
        host = null;
        userInfo = null;
        port = -1;

        // Path and query are kept; a malformed authority text makes URI.create throw
        // IllegalArgumentException.
        if (authority == null) {
            this.authority = null;
        } else {
            // reparse it as uri.
            parseAuthority(URI.create("dummy://" + authority));
        }
    }

    private void clearSchemeSpecificPart() {
        schemeSpecificPart = null;
    }

    private void clearAuthority() {
        clearSchemeSpecificPart();
        authority = null;
    }

    private static String decode(String s) {
        String _return = "";
        try {
            _return = URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException ignored) {
            // UTF-8 is always supported; an empty string is returned otherwise.
        }
        return _return;
    }

    public static String encode(String s) {
        String _return = "";
        try {
            _return = URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException ignored) {
            // UTF-8 is always supported; an empty string is returned otherwise.
        }
        return _return;
    }
}
