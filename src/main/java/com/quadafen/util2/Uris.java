package com.quadafen.util2;

import com.quadafen.function.Optional;
import com.quadafen.net.UriBuilder;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Utility methods to help parsing URIs.
 */
public class Uris {

    private static final Set<String> ALLOWED_SCHEMES = new HashSet<>(Arrays.asList("http", "https"));

    static Optional<URI> tryParse(String uri) {

        try {
            // Only syntax errors map to empty.
            return Optional.of(new URI(uri));
        } catch (URISyntaxException ignored) {
            return Optional.empty();
        }
    }

    /**
     * Parses the optional string into a URI. If the input is empty, or the string cannot be parsed,
     * then the API will return Optional.empty().
     *
     * @param uri optional URI
     */
    public static Optional<URI> parseOptionalUri(Optional<String> uri) {

        // An empty input stays empty and is never parsed.
        return uri.flatMap(ParseFunction.getInstance());
    }

    /**
     * Gets the base Uri from a partial Uri.
     *
     * @param uri The Uri to strip of path info
     * @return The base Uri
     */
    public static URI toBaseUri(URI uri) {
        // Keeps only scheme, host and port, so path, query, fragment and user info are dropped.
        return new UriBuilder()
                .scheme(uri.getScheme())
                .host(uri.getHost())
                .port(uri.getPort())
                .build();
    }

    /**
     * Gets the value of a Uri query parameter
     *
     * @param uri       The Uri
     * @param paramName The query parameter name
     * @return The query parameter value
     */
    public static String getQueryParam(URI uri, String paramName) {

        String query = uri.getRawQuery();
        // A missing parameter, an empty value and a missing query all return "", never null.
        if (query == null || query.isEmpty()) return "";
        String[] parts = query.split("&");
        // A query made only of "&" characters splits to an empty array.
        if (parts.length <= 0) return "";
        for (String p : parts) {
            // The limit of 2 keeps any later "=" in the value, so "b=x=y" gives "x=y" for b. The
            // first non-empty match wins, and escapes are decoded only after splitting.
            String[] pparts = p.split("=", 2);
            if (pparts.length == 2 && decode(pparts[0]).equals(paramName) && !pparts[1].isEmpty()) {
                return decode(pparts[1]);
            }
        }
        return "";
    }

    public static URI parseHttpUri(String uriStr) {
        URI uri = URI.create(uriStr);
        // The scheme match is case-sensitive, and a relative URI has a null scheme, so both are
        // rejected here. A URI without a host is rejected too.
        if (!ALLOWED_SCHEMES.contains(uri.getScheme()) || uri.getHost() == null) {
            throw new IllegalArgumentException("Malformed URI - unable to recognise the scheme/host specified");
        }
        return uri;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private Uris() {}
}
