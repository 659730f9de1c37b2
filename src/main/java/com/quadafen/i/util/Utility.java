package com.quadafen.i.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Miscellaneous functions
 *
 */
public class Utility {

    /** Shared logging tag */
    public static final String TAG = "Utility";

    /** Filepath of application's config file */
    public static final String PROPERTIES_FILE = "oauth_consumer.properties";

    /**
     * Property key of the community id in the config file.
     */
    public static final String COMMUNITY_ID_KEY = "daapi.flux.com.community_id";

    /**
     * Default registration country.
     */
    public static final String DEFAULT_COUNTRY = "US";

    /**
     * Not to be instantiated
     */
    private Utility() {
    }

    /**
     * @param context
     * @return Application context. If application is null, returns the given context.
     * @throws IllegalArgumentException If context is null
     */
    public static Context getApplicationContext(Context context) {
        if (context == null) {
            throw new IllegalArgumentException(
                "Context is required to extract Application Context");
        }
        Context applicationContext = context.getApplicationContext();
        // Falls back to the given context when no application context is returned.
        return applicationContext != null ? applicationContext : context;
    }

    /**
     * Determine whether network connectivity is currently present
     *
     * @param context context to fetch ConnectivityServiceManager service.
     * @return A boolean indicating wether there is network connectivity.
     */
    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            throw new IllegalArgumentException(
                "Context is required to check status of network connectivity");
        }
        ConnectivityManager ln_connectivityManager =
            (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // getActiveNetworkInfo returns null when there is no active network, and that counts as
        // not connected.
        NetworkInfo ln_networkInfo = ln_connectivityManager.getActiveNetworkInfo();
        boolean isConnected = ln_networkInfo != null && ln_networkInfo.isConnected();
        SocialLog.debug(TAG, "Checking if connected: " + isConnected);

        return isConnected;
    }

    /**
     * Extracts the community Id from a config asset file
     *
     * @param context
     * @return String from the asset file
     * @throws IOException
     */
    @Deprecated
    public static String getCommunityId(Context context) throws IOException {
        // Same as getPropertyValue on PROPERTIES_FILE. Returns null when the file lacks
        // COMMUNITY_ID_KEY.
        return getPropertyValue(context, PROPERTIES_FILE, COMMUNITY_ID_KEY);
    }

    /**
     * Retrieve value in property file asset for a given key
     *
     * @param context
     * @param filename
     * @param key
     * @return String value in asset file or null if it cannot be found
     * @throws IOException
     */
    public static String getPropertyValue(Context context, String filename, String key)
        throws IOException {
        SocialLog.debug(TAG, "Loading property asset \"" + filename + "\" for key \"" + key + "\"");
        // A missing file surfaces as IOException from the asset manager. A present file without
        // the key returns null instead.
        InputStream ln_is = openAsset(context, filename);

		/* Properties file Read */
        Properties lo_prop = new Properties();
        lo_prop.load(ln_is);
        ln_is.close();

		/* storing the Java Properties to the string */
        String ls_getProp;
        if (lo_prop.containsKey(key)) {
            ls_getProp = lo_prop.getProperty(key);
        } else {
            SocialLog.debug(TAG, filename + " was found, but doesn't contain key \"" + key + "\"");
            ls_getProp = null;
        }

        return ls_getProp;
    }

    /**
     * Shortcut for reading asset through InputStream
     *
     * @param context
     * @param filename
     * @return InputStream
     * @throws IOException
     */
    public static InputStream openAsset(Context context, String filename) throws IOException {
        if (context == null) {
            throw new IllegalArgumentException("context cannot be null");
        }
        SocialLog.debug(TAG, "Loading asset into InputStream: " + filename);
        // The filename is relative to the application's assets directory.
        return context.getResources().getAssets().open(filename);
    }

    public static JSONObject loadJsonAsset(Context context, String filename)
        throws IOException, JSONException {
        SocialLog.debug(TAG, "Loading JSON asset: " + filename);

        // Read in JSON file
        InputStream is = openAsset(context, filename);
        // The stream is read until its end into the buffer. The bytes are decoded
        // with the platform default charset.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = is.read(chunk)) != -1) {
            out.write(chunk, 0, n);
        }
        is.close();
        byte[] buffer = out.toByteArray();

        String json = new String(buffer);
        return new JSONObject(json);
    }

    /**
     * Add a space in between camel case words
     *
     * @param text String that may contain camel case words
     * @return String with spaces inserted in between words
     */
    public static String splitCamelCase(String text) {
        // Examples: "EmailTaken" becomes "Email Taken", "HTTPError" becomes "HTTP Error" and
        // "Code42" becomes "Code 42".
        return text.replaceAll(
            String.format("%s|%s|%s", "(?<=[A-Z])(?=[A-Z][a-z])", "(?<=[^A-Z])(?=[A-Z])",
                "(?<=[A-Za-z])(?=[^A-Za-z])"), " ");
    }
}
