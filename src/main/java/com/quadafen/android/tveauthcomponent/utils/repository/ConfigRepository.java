/*
 * Fetches the back end's configuration for a host configuration. The result is delivered
 * asynchronously through a callback.
 */
package com.quadafen.android.tveauthcomponent.utils.repository;

import com.android.volley.VolleyError;
import com.quadafen.android.tveauthcomponent.model.TVEConfiguration;
import com.quadafen.android.tveauthcomponent.model.gson.TveConfigResponse;

/**
 * Gives the back end's configuration for the host's configuration.
 */
public interface ConfigRepository {
    void getConfigForConfiguration(TVEConfiguration configuration, OnConfigReadyCallback callback);

    /**
     * Exactly one of the two methods is called for each request: the parsed response or the
     * network error.
     */
    interface OnConfigReadyCallback {
        void onReady(TveConfigResponse response);

        void onError(VolleyError error);
    }
}
