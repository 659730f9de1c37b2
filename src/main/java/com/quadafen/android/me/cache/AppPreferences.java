/*
 * Keeps small pieces of app state in one private SharedPreferences store: search and featured
 * URLs, an update-date string, a recommendation-alarm flag, the last push recommendation ID and a
 * JSON-encoded map of entities. Each public accessor goes through a typed private put or get
 * helper, and each helper first calls ensurePreferences, so the store is opened on first use from
 * the application instance and then reused. Reads of missing keys return fixed defaults rather
 * than null: an empty string, false, or NOT_SET.
 */
package com.quadafen.android.me.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quadafen.android.me.MainApplication;
import com.quadafen.android.me.models.common.Entity;

import java.lang.reflect.Type;
import java.util.Map;

public class AppPreferences {

    /**
     * Default returned by getLastPushRecommendationId when no ID has been stored yet.
     */
    public final static int NOT_SET = -1;
    /**
     * Name of the app's Shared Preferences repository
     */
    private static final String PREFS_NAME = "app_shared_prefs";

    /**
     * Stores the search url
     */
    private static final String KEY_SEARCH_URL = "key_search_url";

    /**
     * Stores a JSON representation of the map of ids to entities
     */
    private static final String KEY_ENTITY_MAP = "key_entity_map";

    /**
     * Stores the featured url
     */
    private static final String KEY_FEATURED_URL = "key_featured_url";

    /**
     * Denotes that a recommendation alarm has already been set
     */
    private static final String KEY_RECOMMENDATION_ALARM = "key_recommendation_alarm";

    /**
     * Stores the update date for BALA assets
     */
    private static final String KEY_BALA_UPDATE_DATE = "bala_update_date";

    /**
     * Stores the ID of the last push recommendation
     */
    private static final String KEY_LAST_PUSH_RECOMMENDATION_ID = "key_last_push_recommendation_id";

    /**
     * Cached handle shared by all the static methods; it stays null until the first accessor runs,
     * so MainApplication.getInstance() must already return an application by then.
     */
    private static SharedPreferences preferences = null;

    private static void ensurePreferences() {
        if (preferences == null) {
            preferences = MainApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }
    }

    private static void putString(String key, String value) {
        ensurePreferences();
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // following get sees the new value without waiting for the write.
        preferences.edit().putString(key, value).apply();
    }

    private static String getString(String key) {
        ensurePreferences();
        return preferences.getString(key, "");
    }

    private static void putBoolean(String key, boolean value) {
        ensurePreferences();
        preferences.edit().putBoolean(key, value).apply();
    }

    private static Boolean getBoolean(String key) {
        ensurePreferences();
        return preferences.getBoolean(key, false);
    }

    private static void putInt(String key, int value) {
        ensurePreferences();
        preferences.edit().putInt(key, value).apply();
    }

    private static int getInt(String key) {
        ensurePreferences();
        return preferences.getInt(key, NOT_SET);
    }

    public static void setSearchUrl(String searchUrl) {
        putString(KEY_SEARCH_URL, searchUrl);
    }

    public static String getSearchUrl() {
        return getString(KEY_SEARCH_URL);
    }

    public static void setFeaturedUrl(String featuredUrl) {
        putString(KEY_FEATURED_URL, featuredUrl);
    }

    public static String getFeaturedUrl() {
        return getString(KEY_FEATURED_URL);
    }

    public static boolean isRecommendationAlarmSet() {
        return getBoolean(KEY_RECOMMENDATION_ALARM);
    }

    /**
     * The flag can only be turned on here; no method in this class clears it.
     */
    public static void setRecommendationAlarm() {
        putBoolean(KEY_RECOMMENDATION_ALARM, true);
    }

    public static void setEntityMap(Map<String, Entity> map) {
        // The whole map is stored as one JSON string under a single key, so each call replaces the
        // previous map rather than merging into it.
        String jsonMap = new Gson().toJson(map);
        putString(KEY_ENTITY_MAP, jsonMap);
    }

    public static Map<String, Entity> getEntityMap() {
        Gson gson = new Gson();
        String json = getString(KEY_ENTITY_MAP);
        // The TypeToken keeps the generic Map<String, Entity> type at runtime, so Gson builds
        // Entity values instead of plain nested maps.
        Type type = new TypeToken<Map<String, Entity>>(){}.getType();
        Map<String, Entity> myMap = null;

        try {
            // Any parse failure is swallowed and the method returns null, so callers must handle a
            // null map.
            myMap = gson.fromJson(json, type);
        } catch (Exception e) {
            // an unreadable stored map is treated as absent
        }
        return myMap;
    }

    public static void setLastPushRecommendationId(int pnId) {
        putInt(KEY_LAST_PUSH_RECOMMENDATION_ID, pnId);
    }

    public static int getLastPushRecommendationId() {
        return getInt(KEY_LAST_PUSH_RECOMMENDATION_ID);
    }

    public static void setBalaUpdateDate(String updateDate) {
        putString(KEY_BALA_UPDATE_DATE, updateDate);
    }

    public static String getBalaUpdateDate() {
        return getString(KEY_BALA_UPDATE_DATE);
    }

}
