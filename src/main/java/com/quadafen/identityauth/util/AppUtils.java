package com.quadafen.identityauth.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.io.InputStream;

/**
 * General utility class for app features.
 */
public class AppUtils {

    public static final String LOG_TAG = "Utility";
    public static final String COUNTRY_CODE = "US";

    private AppUtils() {
        // prevent new instantiation
    }

    /**
     * Throws for a null context. Falls back to the given context when no application context is
     * returned.
     */
    public static Context getApplicationContext(Context context) {
        if(null == context) {
            throw new IllegalArgumentException("Context is required to extract Application Context");
        }

        Context result = context.getApplicationContext();
        if(null == result) { // prevent possible null return from context method
            result = context;
        }
        return result;
    }

    public static boolean isNetworkConnected(Context context) {
        if(null == context) {
            throw new IllegalArgumentException("Context is required to check status of network connectivity");
        }

        // getActiveNetworkInfo returns null when no network is active, which counts as not
        // connected.
        final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        final boolean connected = activeNetwork != null && activeNetwork.isConnected();
        Logger.debug(LOG_TAG, "Checking if connected: " + connected);
        return connected;
    }

    /**
     * Opens an asset file.
     *
     * @param context <tt>Context</tt> used to get access to the asset manager.
     * @param fileName Name of the asset file to open.
     *
     * @return InputStream for the asset file
     *
     * @throws IOException
     *             the asset could not be opened
     * @throws IllegalArgumentException
     *             provided <tt>context</tt> was <tt>null</tt>
     */
    public static InputStream openAsset(final Context context, String fileName) throws IOException {

        if (context == null) {
            throw new IllegalArgumentException("context cannot be null");
        }

        Logger.debug(LOG_TAG, "Loading asset into InputStream: " + fileName);
        // fileName is relative to the assets directory. The caller owns the returned stream and
        // must close it.
        return context.getResources().getAssets().open(fileName);
    }
}
