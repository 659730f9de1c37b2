package com.quadafen.i.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import com.quadafen.i.c.style.DialogTheme;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class ThemeUtility {
    private static final String TAG = "ThemeUtility";

    private ThemeUtility() {
    }

    /**
     * Creates a Social Login SDK DialogTheme from a JSON file under Androids asset directory
     *
     * @param assetFilename
     * @param context
     * @return DialogTheme instance
     * @throws JSONException
     * @throws IOException
     */
    public static DialogTheme createTheme(String assetFilename, Context context) throws JSONException, IOException {
        // A null or empty filename gives DialogTheme an empty JSON object and reads no asset. A
        // missing or malformed asset throws IOException or JSONException to the caller.
        JSONObject config = (assetFilename == null || assetFilename.isEmpty()) ? new JSONObject()
            : Utility.loadJsonAsset(context, assetFilename);

        return new DialogTheme(config, context);
    }

    /**
     * @param json
     * @param key
     * @return color value in JSON at specified key
     * @throws IllegalArgumentException, JSONException
     */
    public static int getColor(JSONObject json, String key) throws JSONException {
        if (json == null) {
            throw new IllegalArgumentException("JSONObject passed was null");
        }

        // getString throws JSONException when the key is absent. Color.parseColor throws
        // IllegalArgumentException for text it cannot parse.
        int color = Color.parseColor(json.getString(key));
        // The alpha digits are dropped from the log, e.g. 0xFF336699 logs as 336699.
        SocialLog.verbose(TAG, key + ": " + String.format("%06x", color & 0xFFFFFF));
        return color;
    }

    /**
     * @param json
     * @param key
     * @param defaultValue
     * @return color value in JSON at specified key, or defaultValue if it cannot be found
     */
    public static int getColorOrDefault(JSONObject json, String key, int defaultValue) {
        // A null object skips both lookups and goes straight to the default.
        if (json != null) {
            try {
                return getColor(json, key);
            } catch (JSONException jsonEx) {
                SocialLog.verbose(TAG, "No value for " + key);
            } catch (IllegalArgumentException illegalEx) {
                SocialLog.verbose(TAG, "Invalid color value for key '" + key + "'");
            }
        }
        SocialLog.verbose(TAG, "Defaulting to " + Integer.toHexString(defaultValue));
        return defaultValue;
    }

    /**
     * @param json
     * @param key
     * @return metric value in JSON at specified key
     * @throws IllegalArgumentException, JSONException
     */
    public static int getMetric(JSONObject json, String key) throws JSONException {
        if (json == null) {
            throw new IllegalArgumentException("JSONObject passed was null");
        }

        int value = json.getInt(key);

        if (value < 0) {
            throw new IllegalArgumentException("Invalid metric int passed, cannot be negative");
        }

        return value;
    }

    /**
     * @param json
     * @param key
     * @param defaultValue
     * @return metric value in JSON at specified key, or defaultValue if it cannot be found
     */
    public static int getMetricOrDefault(JSONObject json, String key, int defaultValue) {
        // -1 marks "no value". A missing key, a null object and a negative number all end with
        // defaultValue.
        int value = -1;
        try {
            value = getMetric(json, key);
        } catch (JSONException jsonEx) {
            SocialLog.verbose(TAG, "No/Invalid value for " + key);
        } catch (IllegalArgumentException illegalEx) {
            // Only the negative-value error has "Invalid" in its message, so it is logged as a
            // warning. The null-object error stays verbose.
            if (illegalEx.getMessage().contains("Invalid")) {
                SocialLog.warn(TAG, illegalEx.getMessage());
            } else {
                SocialLog.verbose(TAG, illegalEx.getMessage());
            }
        }

        String loggingMessage = value >= 0 ? (": " + value) //
            : (" cannot be negative, defaulting to " + defaultValue);
        SocialLog.verbose(TAG, key + loggingMessage);

        return value < 0 ? defaultValue : value;
    }

    /**
     * Determine whether Color has an alpha of FF (255) or not
     *
     * @param color
     * @return if Color is fully opaque (has an alpha of FF)
     */
    public static boolean isOpaqueColor(int color) {
        // This is a signed int comparison. 0xFF000000 is -16777216 and 0xFFFFFFFF is -1, so only
        // the values whose top byte is FF pass. 0x80FFFFFF is below the range and fails.
        return color >= 0xFF000000 && color <= 0xFFFFFFFF;
    }

    /**
     * Create a default background drawable that has a solid background color, border around the view with specified
     * color and width, and optionally rounded corners
     *
     * @param backgroundColor the color of the background
     * @param borderColor     the color of the border
     * @param borderWidth     the width of the border
     * @param cornerRadius    the radius of the corners, set to 0 for no rounded corners
     * @return A GradientDrawable that can set as the background of a view
     */
    public static GradientDrawable createBackgroundDrawable(int backgroundColor, int borderColor,
        int borderWidth, int cornerRadius) {

        GradientDrawable backgroundDrawable = new GradientDrawable();
        backgroundDrawable.setColor(backgroundColor);

        // A negative width, or a border color with any transparency, leaves the drawable without a
        // stroke.
        if (borderWidth >= 0 && isOpaqueColor(borderColor)) {
            backgroundDrawable.setStroke(borderWidth, borderColor);
        }

        // Zero is applied and gives square corners. Only negative radii are skipped.
        if (cornerRadius >= 0) {
            backgroundDrawable.setCornerRadius(cornerRadius);
        }

        SocialLog.verbose(TAG, "Created drawable background - background: " //
            + Integer.toHexString(backgroundColor) //
            + ", border-color: " + Integer.toHexString(borderColor) //
            + ", border-width: " + borderWidth //
            + ", border-radius: " + cornerRadius);
        return backgroundDrawable;
    }

}
