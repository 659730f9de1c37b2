package com.quadafen.android.me.dagger;

import android.content.Context;

import com.quadafen.android.me.config.ApiConfig;
import com.quadafen.android.me.net.VolleyRequestQueue;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

/**
 * The application's graph: its context, its request queue and the API's configuration.
 */
@Module(library = true)
public class AppModule {
    private final Context context;
    private final ApiConfig apiConfig;

    public AppModule(Context context, ApiConfig apiConfig) {
        this.context = context;
        this.apiConfig = apiConfig;
    }

    @Provides
    Context provideContext() {
        return context;
    }

    @Provides
    ApiConfig provideApiConfig() {
        return apiConfig;
    }

    @Provides
    @Singleton
    VolleyRequestQueue provideRequestQueue() {
        return new VolleyRequestQueue(context);
    }
}
