/*
 * Helpers for Android Uri values: exact scheme tests for http and https, case-insensitive query
 * lookup, and conversion of an http link into the app's own URI scheme for deep linking. toAppUri
 * relies on isHttp, so only plain http links convert.
 */
package com.quadafen.android.me.net;

import timber.log.Timber;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.mtvn.logoandroid.R;
import com.quadafen.android.me.MainApplication;

import java.util.Set;

public class UriUtils {
    private static final String HTTP_SCHEME = "http";
    private static final String HTTPS_SCHEME = "https";

    public static boolean isHttpOrHttps(Uri uri) {
        return isHttp(uri) || isHttps(uri);
    }

    /**
     * Compares the scheme exactly as getScheme returns it, so a scheme written as HTTP does not
     * count.
     */
    public static boolean isHttp(Uri uri) {
        return uri != null && HTTP_SCHEME.equals(uri.getScheme());
    }

    public static boolean isHttps(Uri uri) {
        return uri != null && HTTPS_SCHEME.equals(uri.getScheme());
    }
    /** Case-insensitive query parameter access */
    public static String getQueryParameterIgnoreCase(@NonNull Uri uri, String key) {
        Set<String> propertyNames = uri.getQueryParameterNames();
        if (propertyNames == null) {
            return null;
        }

        for (String name : propertyNames) {
            if (name.equalsIgnoreCase(key)) {
                return uri.getQueryParameter(name);
            }
        }
        return null;
    }

    /**
     * Converts an http:// URI to an app uri with the app's uri scheme
     */
    public static Uri toAppUri(Uri httpUri) {
        if (httpUri == null) {
            Timber.w("Null HTTP URI cannot be converted to an App URI");
            return null;
        }

        if (!isHttp(httpUri)) {
            Timber.w("NOT HTTP: " + httpUri.toString());
            return null;
        }

        if (httpUri.getPathSegments().isEmpty()) {
            Timber.w(httpUri.toString() + " is not a sufficient URI for deep-linking");
            return null;
        }

        // Takes the scheme from the application context, so callers need not pass a Context.
        final Context context = MainApplication.getContext();
        String scheme = context.getString(R.string.app_uri_scheme);

        Uri.Builder appUriBuilder = new Uri.Builder().scheme(scheme);

        boolean isFirstSegment = true;
        for (String path : httpUri.getPathSegments()) {
            if (isFirstSegment) {
                appUriBuilder.authority(path);
                isFirstSegment = false;
            } else {
                appUriBuilder.appendPath(path);
            }
        }

        // getQueryParameter yields only the first value for each name, so a repeated key keeps one
        // value.
        for (String key : httpUri.getQueryParameterNames()) {
            appUriBuilder.appendQueryParameter(key, httpUri.getQueryParameter(key));
        }

        return appUriBuilder.build();
    }
}
