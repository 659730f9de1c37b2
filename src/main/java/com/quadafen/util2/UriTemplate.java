package com.quadafen.util2;

import java.io.Serializable;
import java.net.URI;
import java.util.Collections;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A simple template class for use with parsing URIs.  Variables in the URI
 * may be expressed in the following format:
 * http://localhost:9000/{param1}/{param2}
 * The template then lets you pass in a map of the variables you want to
 * substitute {param1} => foo, {param2} => bar
 * http://localhost:9000/foo/bar
 */
public class UriTemplate implements Serializable, Comparable {

    private static final long serialVersionUID = -6244405595717738673L;

    private final String template;

    /**
     * Uses plain string order of the trimmed templates.
     */
    public int compareTemplates(UriTemplate template) {
        return this.template.compareTo(template.template);
    }

    @Override
    public int compareTo(Object object) {
        // Any argument other than a UriTemplate throws ClassCastException.
        return compareTemplates((UriTemplate) object);
    }

    /**
     * Creates a template from URI
     */
    public static UriTemplate fromUri(URI uri) {
        return new UriTemplate(uri.toString());
    }

    private UriTemplate(String template) {
        // Trimmed once here, so equality, hashing and expansion all ignore surrounding whitespace.
        this.template = template.trim();
    }

    /**
     * Substitutes parameters into the URI and returns an actual URI.
     */
    public URI expand(Map<String, String> parameters) throws IllegalArgumentException {
        String uri = template;

        if (parameters != null) {
            for (Map.Entry<String, String> entry : parameters.entrySet()) {
                // Pattern.quote makes the key literal, and quoteReplacement keeps "$" and "\" in
                // the value literal. For example, {id} with "a$b" gives "a$b". Every occurrence of
                // each key is replaced.
                uri = uri.replaceAll("\\{" + Pattern.quote(entry.getKey()) + "\\}",
                        Matcher.quoteReplacement(entry.getValue()));
            }
        }

        // Braces are not legal in a URI, so any placeholder left unfilled makes this throw
        // IllegalArgumentException.
        return URI.create(uri);
    }

    /**
     * Parses out a URI from the template
     */
    public URI toUri() {
        // This succeeds only for templates that contain no placeholders.
        return expand(Collections.<String, String>emptyMap());
    }

    /**
     * Returns a URI template from the given string value.
     */
    public static UriTemplate of(String template) {
        // A null string gives a null template rather than an exception.
        return template == null ? null : new UriTemplate(template);
    }

    @Override
    public boolean equals(Object o) {
        boolean result = true;
        if (this != o) {
            if (o == null || getClass() != o.getClass()) {
                result = false;
            } else {
                UriTemplate that = (UriTemplate) o;
                if (!template.equals(that.template)) {
                    result = false;
                }
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        return template.hashCode();
    }

    @Override
    public String toString() {
        return this.template;
    }
}
