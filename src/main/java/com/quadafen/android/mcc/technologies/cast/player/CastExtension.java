/*
 * Keeps settings in three concurrent maps keyed by string, one each for booleans, ints and
 * strings, so one key can hold a separate value in each map.
 */
package com.quadafen.android.mcc.technologies.cast.player;

import java.util.concurrent.ConcurrentHashMap;

public class CastExtension {

    private ConcurrentHashMap<String, Boolean> booleanValues = new ConcurrentHashMap<>();
    private ConcurrentHashMap<String, Integer> intValues = new ConcurrentHashMap<>();
    private ConcurrentHashMap<String, String> stringValues = new ConcurrentHashMap<>();

    /**
     * getBoolean and getInt unbox the stored value, so reading a key that was never set throws
     * NullPointerException; getString returns null instead.
     */
    public boolean getBoolean(String PROCESSED_BUNDLE_BUFFERING) {
        return booleanValues.get(PROCESSED_BUNDLE_BUFFERING);

    }

    public void setBoolean(String PROCESSED_BUNDLE_BUFFERING, boolean isBuffering) {
        booleanValues.put(PROCESSED_BUNDLE_BUFFERING, isBuffering);
    }

    public int getInt(String PROCESSED_BUNDLE_SEGMENT) {
        return intValues.get(PROCESSED_BUNDLE_SEGMENT);
    }

    public void setInt(String PROCESSED_BUNDLE_SEGMENT, int i) {
        intValues.put(PROCESSED_BUNDLE_SEGMENT, i);

    }

    public String getString(String PROCESSED_BUNDLE_IS_AD_PLAYING) {
        return stringValues.get(PROCESSED_BUNDLE_IS_AD_PLAYING);
    }

    /**
     * ConcurrentHashMap rejects null, so a null key or a null string value throws
     * NullPointerException.
     */
    public void setString(String PROCESSED_BUNDLE_IS_AD_PLAYING, String isAdPlaying) {
        stringValues.put(PROCESSED_BUNDLE_IS_AD_PLAYING, isAdPlaying);
    }
}
