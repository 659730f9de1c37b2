/*
 * Appends width and quality query parameters to image URLs. Every public helper ends in
 * withQuality, some after a width step, and both steps rebuild the URL through Uri.Builder in
 * appendQueryParameter. A null URL passes through as null.
 */
package com.quadafen.android.me.net;

import android.net.Uri;

import com.google.common.collect.Range;

/**
 * Helpers for creating urls to customized images (i.e. with specified width)
 */
public class ImageUrls {
    private static final float DEFAULT_QUALITY = 0.5f;
    private static final float CARD_QUALITY = 0.6f;

    private static final String WIDTH_PARAM = "width";
    private static final String QUALITY_PARAM = "quality";
    private static final Range<Float> VALID_QUALITY_RANGE = Range.closed(0.1f, 1.0f);

    public static String withDefaultQuality(String imageUrl) {
        return withQuality(imageUrl, ImageUrls.DEFAULT_QUALITY);
    }

    public static String withWidth(String imageUrl, int width) {
        return withWidthAndQuality(imageUrl, width, ImageUrls.DEFAULT_QUALITY);
    }

    /**
     * Example: a URL with path /i.jpg and no query gains ?width=640&quality=0.6, width first.
     */
    public static String withCardSize(String imageUrl){
        return withWidthAndQuality(imageUrl, 640, ImageUrls.CARD_QUALITY);
    }

    /**
     * Appends CARD_QUALITY, 0.6, not DEFAULT_QUALITY.
     */
    public static String withWidthAndDefaultQuality(String imageUrl, int width) {
        return withWidthAndQuality(imageUrl, width, ImageUrls.CARD_QUALITY);
    }

    public static String withWidthAndQuality(String imageUrl, int width, float quality) {
        if (imageUrl == null) {
            return null;
        }
        String withWidth = appendQueryParameter(imageUrl, ImageUrls.WIDTH_PARAM,
                String.valueOf(width));
        String withQuality = withQuality(withWidth, quality);
        return withQuality;
    }

    public static String withQuality(String imageUrl, float quality) {
        if (imageUrl == null) {
            return null;
        }

        // Quality outside 0.1 to 1.0, such as 0 or 1.5, becomes 0.5 instead of being rejected;
        // width gets no such check.
        if (!isValidQuality(quality)) {
            quality = DEFAULT_QUALITY;
        }
        return appendQueryParameter(imageUrl, ImageUrls.QUALITY_PARAM, String.valueOf(quality));
    }

    /**
     * Adds the pair after any existing query, so a key already present is duplicated, not
     * replaced; applying a helper twice yields two width or quality values.
     */
    private static String appendQueryParameter(String imageUrl, String key, String value) {
        Uri uri = Uri.parse(imageUrl);

        Uri.Builder uriBuilder = uri.buildUpon();
        uriBuilder.appendQueryParameter(key, value);
        uri = uriBuilder.build();

        return uri.toString();
    }

    private static boolean isValidQuality(float quality) {
        return VALID_QUALITY_RANGE.contains(quality);
    }
}
