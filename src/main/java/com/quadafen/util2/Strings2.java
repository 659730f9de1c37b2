package com.quadafen.util2;

import com.quadafen.log.Log2;

import java.util.Collection;
import java.util.Map;
import java.util.MissingFormatArgumentException;

/**
 * Utility methods that operate or augment some functionality available within the {@link java.lang} package.
 */
public final class Strings2 {

    private static final String TAG = Strings2.class.getName();

    /**
     * Tests a string for blankness.
     * A blank string is a null value or a zero length string with only white space.
     * @param value the string to be tested
     * @return true if the string is blank, false otherwise
     */
    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    public static boolean isBlank(String value) {
        // trim removes every character up to U+0020, so strings of control characters also count
        // as blank.
        return value == null || value.trim().isEmpty();
    }

    /**
     * Tests two character sequences for equality, or nullness.
     * @param value1 first sequence to be tested
     * @param value2 second sequence to be tested
     * @return true if both sequences are the same or both null, false otherwise
     */
    public static boolean equalsOrBothNull(CharSequence value1, CharSequence value2) {
        // Relies on the first value's equals. A String never equals a StringBuilder holding the
        // same text.
        return value1 == null && value2 == null
               ? true
               : value1 != null && value2 != null ? value1.equals(value2) : false;
    }

    /**
     * Chooses the first non-blank string, or null if no such string is found.
     * @param items the items to be examined
     * @return the first non-blank string, or null if none
     */
    public static String firstNonBlank(String... items) {
        // Returns the first non-blank item as given, without trimming. For example, (null, "  ", "
        // a") gives " a". With no items the result is null.
        for (String s : items) {
            if (!isBlank(s)) {
                return s;
            }
        }
        return null;
    }

    /**
     * This is a utility wrapper for {@link String#format(String, Object...)} that deals clearly with
     * the handling and reporting of mismatched format argument exceptions. The string returned will be
     * empty if a mismatch occurs and the error will be logged.
     * @param text the text to be formatted
     * @param values the values to apply to formatting rules in the text
     * @return formatted text, or an empty string if a format error occurred
     */
    public static String format(String text, Object... values) {

        try {
            // Only a missing argument is caught here; other format errors still propagate.
            return String.format(text, values);
        } catch (MissingFormatArgumentException error) {

            Log2.e(TAG,
                   String.format("String format failed due to mismatched arguments (pattern=%s, args=%s)",
                                 text,
                                 values),
                   error);
            // Callers cannot tell a failed format from a pattern that legitimately formats to
            // nothing.
            return "";
        }
    }

    /**
     * Describes a collection for simple logging purposes. The implementation covers maps and
     * their keys and values, including nested collections and maps.
     */
    public static String describeCollection(Collection<?> collection) {

        StringBuilder builder = new StringBuilder();
        appendCollection(builder, collection);
        return builder.toString();
    }

    public static String describeMap(Map<?, ?> map) {

        StringBuilder builder = new StringBuilder();
        appendMap(builder, map);
        return builder.toString();
    }

    private static void appendValue(StringBuilder builder, Object value) {

        if (value instanceof Collection<?>) {

            appendCollection(builder, (Collection<?>) value);

        } else if (value instanceof Map<?, ?>) {

            appendMap(builder, (Map<?, ?>) value);
        } else {

            // Everything else is quoted, null included, so null prints as "null" inside quotes.
            builder.append('\"').append(value).append('\"');
        }
    }

    private static void appendCollection(StringBuilder builder, Collection<?> collection) {

        // An empty collection has no trailing separator to replace, so it gets its own branch.
        if (collection.isEmpty()) {
            builder.append("[]");
        } else {

            builder.append("[ ");

            for (Object value : collection) {

                appendValue(builder, value);
                builder.append(", ");
            }
            // Swaps the trailing ", " for " ]". For example, [a, b] becomes [ "a", "b" ].
            builder.replace(builder.length() - 2, builder.length(), " ]");
        }
    }

    private static void appendMap(StringBuilder builder, Map<?, ?> map) {

        if (map.isEmpty()) {
            builder.append("{}");
        } else {

            builder.append("{ ");

            for (Object key : map.keySet()) {

                Object value = map.get(key);
                appendValue(builder, key);
                builder.append(" : ");
                appendValue(builder, value);
                builder.append(", ");
            }
            // Same trailing-separator swap. For example, {k=1} becomes { "k" : "1" }.
            builder.replace(builder.length() - 2, builder.length(), " }");
        }
    }

    private Strings2() {}
}
