/*
 * Substitutes values for "{key}" placeholders by plain string replacement; fillTemplate applies
 * fill once per map entry, and fillValue passes its value through encode before calling fill.
 */
package com.quadafen.android.me.parsing;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Fills "{key}" placeholders of URL templates. fill puts values in as given; fillValue encodes
 * them first, for values that go into a query.
 */
public class TemplateFiller {

    public String fill(String template, String key, String value) {
        if (template == null) {
            return null;
        }
        // Every occurrence of the exact "{key}" is replaced, so key "id" with value "7" turns
        // "/a/{id}/{id}" into "/a/7/7"; a null value removes the placeholder instead of inserting
        // "null".
        return template.replace("{" + key + "}", value != null ? value : "");
    }

    public String fillValue(String template, String key, String value) {
        return fill(template, key, encode(value));
    }

    public String fillTemplate(String template, Map<String, String> values) {
        String result = template;
        if (values != null) {
            for (Map.Entry<String, String> entry : values.entrySet()) {
                // Each entry works on the previous result, so a value that itself contains another
                // key's placeholder may be filled too, depending on the map's iteration order.
                result = fill(result, entry.getKey(), entry.getValue());
            }
        }
        return result;
    }

    public String encode(String value) {
        if (value == null) {
            return null;
        }
        try {
            // Form encoding, as URLEncoder does it: a space becomes "+", not "%20".
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java platforms are required to support UTF-8, so this only turns the checked
            // exception into an unchecked one.
            throw new IllegalStateException(e);
        }
    }
}
