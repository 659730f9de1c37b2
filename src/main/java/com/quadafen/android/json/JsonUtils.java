/*
 * Static helpers for building, reading, merging and serializing org.json objects. Each put method
 * wraps its value in a small Supplier and funnels into putWithFallback. That method checks the
 * value is a JSON type, writes it, and on a write error logs it and may retry once with a
 * fallback. JsonObjectBuilder chains these puts onto one JSONObject it owns. Reads do one of three
 * things: rethrow JSONException as the unchecked JsonException, parse numbers from their string
 * form with a default, or return an Optional that is empty when the key is absent.
 */
package com.quadafen.android.json;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import android.support.annotation.NonNull;

import com.quadafen.function.BooleanSupplier;
import com.quadafen.function.Consumer;
import com.quadafen.function.DoubleSupplier;
import com.quadafen.function.Function;
import com.quadafen.function.LongSupplier;
import com.quadafen.function.Optional;
import com.quadafen.function.StringSupplier;
import com.quadafen.function.Supplier;
import com.quadafen.io.ObjectFiles;
import com.quadafen.lifecycle.MultiException;
import com.quadafen.log.Log2;
import com.quadafen.net.HttpClient;

public final class JsonUtils {
    /**
     * Log tag for write failures reported by putWithFallback.
     */
    private static final String TAG = JsonUtils.class.getName();

    private JsonUtils() {
    }

    /**
     * Indents four spaces per nesting level. JSONException is rethrown as the unchecked
     * JsonException, so callers need no throws clause.
     */
    public static String toJsonString(JSONObject json) {
        try {
            return json.toString(4);
        } catch (JSONException e) {
            throw new JsonUtils.JsonException(e);
        }
    }

    /**
     * Malformed text, or text whose top level is not an object, surfaces as JsonException.
     */
    public static JSONObject parseObject(String json) {
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            throw new JsonUtils.JsonException(e);
        }
    }

    /**
     * Builds a one-key object and pretty-prints it. A null value fails putString's type check with
     * IllegalArgumentException.
     */
    public static String ofString(String key, String value) {
        return toJsonString(builder().put(key, value).build());
    }

    public static String ofBoolean(String key, boolean value) {
        return toJsonString(builder().put(key, value).build());
    }

    /**
     * The cast needs ObjectFiles to return the String that writeFile stored. Any other stored
     * object throws ClassCastException.
     */
    public static JSONObject readFile(File json) {
        return parseObject((String) ObjectFiles.readObject(json));
    }

    public static void writeFile(File json, JSONObject data) {
        ObjectFiles.writeObject(json, toJsonString(data));
    }

    public static JsonObjectBuilder builder() {
        return new JsonObjectBuilder();
    }

    /**
     * Parses the string returned by source.readString(). Parse errors become JsonException.
     */
    public static JSONObject parseSource(HttpClient.RequestBuilder source) {
        return parseObject(source.readString());
    }

    /**
     * Like the other typed puts, this delegates to putOrFallback with no fallback. A failed write
     * is only logged, and json itself is returned for chaining.
     */
    public static JSONObject putObject(@NonNull JSONObject json, @NonNull String key, JSONObject it) {
        return putOrFallback(json, key, JsonObjectSupplier.of(it));
    }

    /**
     * Used by JsonObjectSupplier. Because the argument itself is returned, the stored object is
     * shared with the caller.
     */
    static JSONObject copyObject(JSONObject it) {
        return it;
    }

    public static JSONObject putArray(@NonNull JSONObject json, @NonNull String key, JSONArray it) {
        return putOrFallback(json, key, JsonArraySupplier.of(it));
    }

    /**
     * Used by JsonArraySupplier. The array is shared, not duplicated.
     */
    static JSONArray copyArray(JSONArray it) {
        return it;
    }

    public static JSONObject putString(@NonNull JSONObject json, @NonNull String key, String it) {
        return putOrFallback(json, key, StringValueSupplier.of(it));
    }

    static String identityString(String it) {
        return it;
    }

    public static JSONObject putInt(@NonNull JSONObject json, @NonNull String key, int it) {
        return putOrFallback(json, key, IntValueSupplier.of(it));
    }

    static Integer boxInt(int it) {
        return it;
    }

    public static JSONObject putLong(@NonNull JSONObject json, @NonNull String key, long it) {
        return putOrFallback(json, key, LongValueSupplier.of(it));
    }

    static Long boxLong(long it) {
        return it;
    }

    public static JSONObject putDouble(@NonNull JSONObject json, @NonNull String key, double it) {
        return putOrFallback(json, key, DoubleValueSupplier.of(it));
    }

    static Double boxDouble(double it) {
        return it;
    }

    public static JSONObject putBoolean(@NonNull JSONObject json, @NonNull String key, boolean it) {
        return putOrFallback(json, key, BooleanValueSupplier.of(it));
    }

    static Boolean boxBoolean(boolean it) {
        return it;
    }

    public static JSONObject putNumber(@NonNull JSONObject json, @NonNull String key, Number it) {
        return putOrFallback(json, key, NumberValueSupplier.of(it));
    }

    static Number boxNumber(Number it) {
        return it;
    }

    /**
     * isJsonValue accepts JSONObject.NULL, the value returned by nullValue, but rejects a plain
     * null.
     */
    public static JSONObject putNull(@NonNull JSONObject json, @NonNull String key) {
        return putOrFallback(json, key, DefaultValueSupplier.instance());
    }

    static Object nullValue() {
        return JSONObject.NULL;
    }

    /**
     * Writes only when the Optional holds a value. An empty Optional leaves json untouched,
     * including any earlier value under key.
     */
    public static <T> JSONObject putValue(@NonNull JSONObject json, @NonNull String key, Optional<T> supplier) {
        Consumer putter = JsonPutter.of(json, key);
        supplier.ifPresent(putter);
        return json;
    }

    static void putObjectValue(@NonNull JSONObject json, @NonNull String key, Object value) {
        putOrFallback(json, key, PresentValueSupplier.of(value));
    }

    static Object identityObject(Object it) {
        return it;
    }

    /**
     * Unlike putValue, an empty Optional also runs JsonRemover, which writes JSONObject.NULL. On
     * success, an earlier value under key is replaced in both cases.
     */
    public static <T> JSONObject putWithCallbacks(@NonNull JSONObject json, @NonNull String key, Optional<T> supplier) {
        Consumer putter = JsonPutRaw.of(json, key);
        Runnable remover = JsonRemover.of(json, key);
        supplier.ifPresent(putter).ifEmpty(remover);
        return json;
    }

    static void putRawValue(@NonNull JSONObject json, @NonNull String key, Object raw) {
        putOrFallback(json, key, RawValueSupplier.of(raw));
    }

    static Object identityRaw(Object it) {
        return it;
    }

    /**
     * Stores JSONObject.NULL instead of removing the entry, so has(key) stays true.
     */
    static void removeKey(@NonNull JSONObject json, @NonNull String key) {
        putNull(json, key);
    }

    /**
     * The StringSupplier is passed straight through as the Supplier, so putWithFallback calls it
     * twice.
     */
    public static JSONObject putProvider(@NonNull JSONObject json, @NonNull String key, StringSupplier value) {
        return putOrFallback(json, key, value);
    }

    /**
     * getClass() throws NullPointerException for a null provider before any wrapper is built. The
     * same idiom appears in the other provider methods.
     */
    public static JSONObject putLongProvider(@NonNull JSONObject json, @NonNull String key, LongSupplier value) {
        value.getClass();
        return putOrFallback(json, key, LongProviderSupplier.of(value));
    }

    public static JSONObject putDoubleProvider(@NonNull JSONObject json, @NonNull String key, DoubleSupplier value) {
        value.getClass();
        return putOrFallback(json, key, DoubleProviderSupplier.of(value));
    }

    public static JSONObject putBooleanProvider(@NonNull JSONObject json, @NonNull String key, BooleanSupplier value) {
        value.getClass();
        return putOrFallback(json, key, BooleanProviderSupplier.of(value));
    }

    /**
     * defaultValue is used only when the write throws, not when the supplier returns a non-JSON
     * value. A null defaultValue means no retry.
     */
    public static JSONObject putProviderOrDefault(@NonNull JSONObject json, @NonNull String key, StringSupplier value, String defaultValue) {
        return putWithFallback(json, key, value, defaultValue);
    }

    /**
     * The long fallback is boxed to a non-null Long, so a failed write here retries with it.
     */
    public static JSONObject putLongProviderOrDefault(@NonNull JSONObject json, @NonNull String key, LongSupplier value, long fallbackValue) {
        value.getClass();
        return putWithFallback(json, key, LongLazySupplier.of(value), fallbackValue);
    }

    /**
     * Example: a provider returning 0.0/0.0 (NaN) makes put throw JSONException. That is caught,
     * and with a fallback of 0 the key ends up holding 0.0.
     */
    public static JSONObject putDoubleProviderOrDefault(@NonNull JSONObject json, @NonNull String key, DoubleSupplier value, double fallbackValue) {
        value.getClass();
        return putWithFallback(json, key, DoubleLazySupplier.of(value), fallbackValue);
    }

    public static JSONObject putBooleanProviderOrDefault(@NonNull JSONObject json, @NonNull String key, BooleanSupplier value, boolean fallbackValue) {
        value.getClass();
        return putWithFallback(json, key, BooleanLazySupplier.of(value), fallbackValue);
    }

    /**
     * Passes null as valueOnError, which putWithFallback reads as "no retry".
     */
    private static <T> JSONObject putOrFallback(@NonNull JSONObject json, @NonNull String key, Supplier<T> supplier) {
        return putWithFallback(json, key, supplier, null);
    }

    // Writes the supplied value; if that fails, writes valueOnError once instead (when given).
    private static <T> JSONObject putWithFallback(@NonNull JSONObject json, @NonNull String key, Supplier<T> supplier, T valueOnError) {
        // get() is called outside the try. A non-JSON value (including null) or a throwing
        // supplier reaches the caller instead of the fallback, and get() is called again for the
        // actual write.
        if (!isJsonValue(supplier.get())) {
            throw new IllegalArgumentException("JSON value must be one of the following types: "
                    + "JSONObject, JSONArray, String, Number, Boolean, NULL");
        }

        try {
            // Replaces any value already under key. JSONException covers org.json's own
            // rejections, such as a non-finite number.
            json.put(key, supplier.get());
        } catch (JSONException | RuntimeException e) {
            Log2.w(TAG, "Failed to write property", e);
            // The retry passes null as its own fallback, so recursion stops after one attempt. If
            // the fallback also fails, that is only logged and key keeps its earlier value.
            if (null != valueOnError) {
                putWithFallback(json, key, ObjectValueSupplier.of(valueOnError), null);
            }
        }
        return json;
    }

    static Object identityValue(Object it) {
        return it;
    }

    private static <T> boolean isJsonValue(T value) {
        // null is rejected, while the JSONObject.NULL sentinel is accepted by identity. Any Number
        // subclass counts.
        return value instanceof JSONObject || value instanceof JSONArray || value instanceof String || value instanceof Number || value instanceof Boolean || value == JSONObject.NULL;
    }

    /**
     * An absent key raises JsonException wrapping org.json's JSONException.
     */
    public static String getString(@NonNull JSONObject json, @NonNull String key) {
        try {
            return json.getString(key);
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }

    /**
     * Throws JsonException when the key is absent or its value is not a JSONObject.
     */
    public static JSONObject getJSONObject(@NonNull JSONObject json, @NonNull String key) {
        try {
            return json.getJSONObject(key);
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }

    /**
     * Copies each listed key in order. A key absent from from is skipped, because opt returns null
     * and putOpt ignores null values. Errors are collected so every key is tried, then thrown
     * together as one MultiException.
     */
    public static void copyKeys(JSONObject from, JSONObject to, String... keys) {
        List<Exception> ex = new ArrayList(0);
        String[] keyList = keys;
        int keyCount = keys.length;

        for (int index = 0; index < keyCount; ++index) {
            String key = keyList[index];

            try {
                to.putOpt(key, from.opt(key));
            } catch (JSONException e) {
                ex.add(e);
            }
        }

        if (!ex.isEmpty()) {
            throw new MultiException(ex.toArray(new JSONException[0]));
        }
    }

    /**
     * null or no arguments give a new empty object, and a single argument is returned as is.
     * Otherwise later parts win on key clashes, except that two objects are merged recursively and
     * two arrays are concatenated. Example: {a:[1],b:{x:1}} and {a:[2],b:{y:2},c:3} give
     * {a:[1,2],b:{x:1,y:2},c:3}.
     */
    public static JSONObject merge(JSONObject... parts) {
        if (parts == null) {
            return builder().build();
        } else if (parts.length == 0) {
            return builder().build();
        } else if (parts.length == 1) {
            return parts[0];
        } else {
            try {
                // names() is null for an empty object, and toStringArray turns that into no keys.
                // The copy is shallow, so nested values are shared with parts[0].
                JSONObject result = new JSONObject(parts[0], toStringArray(parts[0].names()));
                JSONObject[] rest = Arrays.copyOfRange(parts, 1, parts.length);
                int restCount = rest.length;

                for (int partIndex = 0; partIndex < restCount; ++partIndex) {
                    JSONObject part = rest[partIndex];
                    String[] names = toStringArray(part.names());
                    int nameCount = names.length;

                    for (int nameIndex = 0; nameIndex < nameCount; ++nameIndex) {
                        String key = names[nameIndex];
                        Object value = part.get(key);
                        // A new key, or a value of a different class (a string replacing a
                        // number), simply overwrites. Only same-class values reach the branches
                        // below.
                        if (!result.has(key) || result.get(key).getClass() != value.getClass()) {
                            result.put(key, value);
                        } else if (value instanceof JSONObject) {
                            result.put(key, merge(result.getJSONObject(key), (JSONObject) value));
                        } else if (value instanceof JSONArray) {
                            result.put(key, concatArrays(result.getJSONArray(key), (JSONArray) value));
                        } else {
                            // Same-class scalars: the later part's value wins.
                            result.put(key, value);
                        }
                    }
                }

                return result;
            } catch (JSONException e) {
                throw new JsonException(e);
            }
        }
    }

    /**
     * A null array, as names() gives for an empty object, yields an empty array.
     */
    public static String[] toStringArray(JSONArray array) {
        if (array == null) {
            return new String[0];
        } else {
            try {
                String[] result = new String[array.length()];

                for (int i = 0; i < array.length(); ++i) {
                    result[i] = array.getString(i);
                }

                return result;
            } catch (JSONException e) {
                throw new JsonException(e);
            }
        }
    }

    /**
     * Appends every element of each part, in argument order, to a new array, leaving the inputs
     * unchanged. Nested objects stay shared, and a null part throws NullPointerException.
     */
    public static JSONArray concatArrays(JSONArray... parts) {
        try {
            JSONArray result = new JSONArray();
            JSONArray[] arrays = parts;
            int count = parts.length;

            for (int partIndex = 0; partIndex < count; ++partIndex) {
                JSONArray part = arrays[partIndex];

                for (int idx = 0; idx < part.length(); ++idx) {
                    result.put(part.get(idx));
                }
            }

            return result;
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }

    /**
     * Reads the string form, so both 42 and "42" parse. A missing key gives "" and a fraction like
     * 4.5 gives "4.5"; both fail to parse and return 0.
     */
    public static long getLong(JSONObject json, String key) {
        try {
            return Long.parseLong(json.optString(key));
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /**
     * The fallback is used both for an absent key (via optString's default, parsed back) and for
     * text that is not an integer, such as "abc".
     */
    public static long getLongOr(JSONObject json, String key, long fallback) {
        try {
            return Long.parseLong(json.optString(key, String.valueOf(fallback)));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /**
     * Same as getLong, but a value outside the int range, such as 3000000000, also returns 0.
     */
    public static int getInt(JSONObject json, String key) {
        try {
            return Integer.parseInt(json.optString(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * As getLongOr, for int. Out-of-range text returns fallback.
     */
    public static int getIntOr(JSONObject json, String key, int fallback) {
        try {
            return Integer.parseInt(json.optString(key, String.valueOf(fallback)));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /**
     * Empty only when the key is absent. A present non-numeric value yields optInt's default of 0
     * rather than empty.
     */
    public static Optional<Integer> optInteger(JSONObject json, String key) {
        return json.has(key) ? Optional.of(json.optInt(key)) : Optional.empty();
    }

    /**
     * A present non-numeric value yields NaN, optDouble's default.
     */
    public static Optional<Double> optDouble(JSONObject json, String key) {
        return json.has(key) ? Optional.of(json.optDouble(key)) : Optional.empty();
    }

    /**
     * A present value that is not a boolean yields false.
     */
    public static Optional<Boolean> optBoolean(JSONObject json, String key) {
        return json.has(key) ? Optional.of(json.optBoolean(key)) : Optional.empty();
    }

    /**
     * Unlike optInteger, an explicit JSONObject.NULL also gives empty. Other values go through
     * toString, so 5 becomes "5".
     */
    public static Optional<String> optString(JSONObject json, String key) {
        if (!json.has(key)) {
            return Optional.empty();
        } else {
            Object value = json.opt(key);
            return value == JSONObject.NULL ? Optional.empty() : Optional.of(value.toString());
        }
    }

    /**
     * Empty when the key is absent or holds anything other than a JSONObject.
     */
    public static Optional<JSONObject> optJSONObject(JSONObject json, String key) {
        JSONObject value = json.optJSONObject(key);
        return value != null ? Optional.of(value) : Optional.empty();
    }

    /**
     * A null argument throws NullPointerException.
     */
    static String emptyToNull(String it) {
        return it.isEmpty() ? null : it;
    }

    /**
     * Maps "" to null through EmptyStringToNull. Absent keys and NULL values are already empty
     * from optString.
     */
    public static Optional<String> optNonEmptyString(JSONObject json, String key) {
        Optional<String> optional = optString(json, key);
        Function<String, String> emptyToNull = EmptyStringToNull.instance();
        return optional.map(emptyToNull);
    }

    /**
     * All puts go into one JSONObject created with the builder. build() returns that same
     * instance, so a put after build still changes the returned object.
     */
    public static class JsonObjectBuilder {
        private final JSONObject json = new JSONObject();

        public JsonObjectBuilder() {
        }

        public JsonUtils.JsonObjectBuilder put(@NonNull String key, JSONObject value) {
            JsonUtils.putObject(this.json, key, value);
            return this;
        }

        public JsonUtils.JsonObjectBuilder put(@NonNull String key, JSONArray value) {
            JsonUtils.putArray(this.json, key, value);
            return this;
        }

        public JsonUtils.JsonObjectBuilder put(@NonNull String key, String value) {
            JsonUtils.putString(this.json, key, value);
            return this;
        }

        public JsonUtils.JsonObjectBuilder put(@NonNull String key, int value) {
            JsonUtils.putInt(this.json, key, value);
            return this;
        }

        public JsonUtils.JsonObjectBuilder put(@NonNull String key, long value) {
            JsonUtils.putLong(this.json, key, value);
            return this;
        }

        public JsonUtils.JsonObjectBuilder put(@NonNull String key, double value) {
            JsonUtils.putDouble(this.json, key, value);
            return this;
        }

        public JsonUtils.JsonObjectBuilder put(@NonNull String key, boolean value) {
            JsonUtils.putBoolean(this.json, key, value);
            return this;
        }

        public JsonUtils.JsonObjectBuilder put(@NonNull String key, Number value) {
            JsonUtils.putNumber(this.json, key, value);
            return this;
        }

        /**
         * Stores the nested builder's object itself, so later puts on that builder appear here
         * too.
         */
        public JsonUtils.JsonObjectBuilder put(@NonNull String key, JsonUtils.JsonObjectBuilder value) {
            return this.put(key, value.build());
        }

        public JsonUtils.JsonObjectBuilder put(@NonNull String key, StringSupplier provider) {
            JsonUtils.putProvider(this.json, key, provider);
            return this;
        }

        public JsonUtils.JsonObjectBuilder put(@NonNull String key, LongSupplier provider) {
            JsonUtils.putLongProvider(this.json, key, provider);
            return this;
        }

        public JsonUtils.JsonObjectBuilder put(@NonNull String key, DoubleSupplier provider) {
            JsonUtils.putDoubleProvider(this.json, key, provider);
            return this;
        }

        public JsonUtils.JsonObjectBuilder put(@NonNull String key, BooleanSupplier provider) {
            JsonUtils.putBooleanProvider(this.json, key, provider);
            return this;
        }

        public <T> JsonUtils.JsonObjectBuilder put(@NonNull String key, Optional<T> provider) {
            JsonUtils.putValue(this.json, key, provider);
            return this;
        }

        /**
         * Uses putWithCallbacks, so an empty Optional stores JSONObject.NULL where put(key,
         * Optional) would leave the key untouched.
         */
        public <T> JsonUtils.JsonObjectBuilder putAndTee(@NonNull String key, Optional<T> provider) {
            JsonUtils.putWithCallbacks(this.json, key, provider);
            return this;
        }

        /**
         * A key with no value stores JSONObject.NULL.
         */
        public JsonUtils.JsonObjectBuilder put(@NonNull String key) {
            JsonUtils.putNull(this.json, key);
            return this;
        }

        /**
         * Lets callers group several puts in one callback and then continue the chain.
         */
        public JsonUtils.JsonObjectBuilder apply(Consumer<JsonUtils.JsonObjectBuilder> action) {
            action.accept(this);
            return this;
        }

        public JSONObject build() {
            return this.json;
        }
    }

    /**
     * Unchecked wrapper for org.json's checked JSONException, thrown by the parse, get, merge and
     * serialize helpers.
     */
    public static class JsonException extends RuntimeException {
        private static final long serialVersionUID = -7541633027666356268L;

        public JsonException(Throwable cause) {
            super(cause);
        }
    }
}
