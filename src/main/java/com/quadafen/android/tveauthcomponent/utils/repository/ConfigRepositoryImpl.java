/*
 * Asks the back end for the configuration and stores each successful answer as JSON, together with
 * the app version that received it. When a request fails, the stored answer is used only if it was
 * saved by this same app version. Otherwise the network error goes to the callback.
 */
package com.quadafen.android.tveauthcomponent.utils.repository;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.quadafen.android.tveauthcomponent.model.TVEConfiguration;
import com.quadafen.android.tveauthcomponent.model.gson.TveConfigResponse;
import com.quadafen.android.tveauthcomponent.utils.BackEnd;
import com.quadafen.android.tveauthcomponent.utils.SharedPreferencesUtils;

/**
 * Loads the configuration from the back end and keeps the last one for this app version, so a
 * start without an answer uses it; without either, the error is passed on.
 */
public class ConfigRepositoryImpl implements ConfigRepository {
    /**
     * These preference keys hold the cached JSON and the version that wrote it. Both are
     * overwritten on every success.
     */
    private static final String CONFIG_KEY = "TVE_CONFIG_RESPONSE";
    private static final String CONFIG_VERSION_KEY = "TVE_CONFIG_APP_VERSION";

    private final BackEnd backEnd;
    private final SharedPreferencesUtils prefs;
    private final int appVersion;
    private final Gson gson = new Gson();

    public ConfigRepositoryImpl(BackEnd backEnd, SharedPreferencesUtils prefs, int appVersion) {
        this.backEnd = backEnd;
        this.prefs = prefs;
        this.appVersion = appVersion;
    }

    @Override
    public void getConfigForConfiguration(TVEConfiguration configuration, final OnConfigReadyCallback callback) {
        backEnd.getConfigResponse(new BackEnd.TveResponseCallback<TveConfigResponse>() {
            @Override
            public void onSuccess(TveConfigResponse response) {
                // The cache is written before the callback runs, so anything the callback starts
                // can already see the new configuration.
                prefs.writeString(CONFIG_KEY, gson.toJson(response));
                prefs.writeInt(CONFIG_VERSION_KEY, appVersion);
                callback.onReady(response);
            }

            @Override
            public void onError(VolleyError error) {
                String cached = prefs.readString(CONFIG_KEY);
                // A cache saved by another version is not used. For example, a cache saved by
                // version 12 is ignored at version 13 and the error is passed on. The hasKey check
                // keeps readInt from comparing a missing value.
                if (cached != null && prefs.hasKey(CONFIG_VERSION_KEY)
                        && prefs.readInt(CONFIG_VERSION_KEY) == appVersion) {
                    callback.onReady(gson.fromJson(cached, TveConfigResponse.class));
                } else {
                    callback.onError(error);
                }
            }
        });
    }
}
