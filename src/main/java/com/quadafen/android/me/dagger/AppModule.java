package com.quadafen.android.me.dagger;

import android.app.Application;
import android.content.Context;

import com.mtvn.logoandroid.R;
import com.quadafen.android.ads.freewheel.FreewheelComponent;
import com.quadafen.android.me.video.AppPlayerContext;
import com.quadafen.android.player.AndroidPlayerContext;
import com.quadafen.android.player.analytics.BeaconProvider;
import com.quadafen.android.player.beacon.MediaGenBeaconPlugin;
import com.quadafen.android.player.controls.MediaControlsPlayerBinding;
import com.quadafen.android.player.overlay.OverlayComponent;
import com.quadafen.android.player.plugin.analytics.PluginSessionFactory;
import com.quadafen.android.player.plugin.captions.CaptionPlugin;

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
    private static final int CONTROLS_HIDE_DELAY_SECONDS = 3;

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

    /** The app's one player context, with the player's plugins registered. */
    @Provides
    @Singleton
    AppPlayerContext providePlayerContext() {
        AndroidPlayerContext playerContext = new AndroidPlayerContext((Application) context.getApplicationContext(), context.getPackageName());
        MediaControlsPlayerBinding.create(playerContext, CONTROLS_HIDE_DELAY_SECONDS);
        CaptionPlugin.create(playerContext);
        FreewheelComponent.create(playerContext, FreewheelComponent.AdHandling.FREEWHEEL, false);
        BeaconProvider.create(playerContext, "player");
        MediaGenBeaconPlugin.create(playerContext);
        OverlayComponent.attach(playerContext);
        PluginSessionFactory.create(playerContext);
        return new AppPlayerContext(playerContext, context.getString(R.string.app_label));
    }

    @Provides
    @Singleton
    VolleyRequestQueue provideRequestQueue() {
        return new VolleyRequestQueue(context);
    }
}
