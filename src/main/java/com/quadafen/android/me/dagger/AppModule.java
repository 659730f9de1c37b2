/*
 * Dagger 1 module for the application graph, built by MainApplication with its own context and an
 * ApiConfig. It provides the context and API config as given, and builds single instances of the
 * TVE controller, the player context, the two repositories and the request queue. The player
 * context depends on the TVE controller, whose media tokens and provider feed the player's auth
 * bridge. The injects list names the classes that may be injected from this graph, and library =
 * true tells Dagger not to flag provisions that no listed class uses.
 */
package com.quadafen.android.me.dagger;

import android.app.Application;
import android.content.Context;

import com.mtvn.logoandroid.R;
import com.quadafen.android.ads.freewheel.FreewheelComponent;
import com.quadafen.android.auth.AuthToken;
import com.quadafen.android.auth.DefaultAuthBridge;
import com.quadafen.android.auth.MvpdProvider;
import com.quadafen.android.me.repositories.ContinueWatchingRepo;
import com.quadafen.android.me.repositories.NowPlayingRepo;
import com.quadafen.android.me.repositories.TVEAuthRepo;
import com.quadafen.android.me.tve.BaseTVEListener;
import com.quadafen.android.me.tve.TVEController;
import com.quadafen.android.me.video.AppPlayerContext;
import com.quadafen.android.player.AndroidPlayerContext;
import com.quadafen.android.player.analytics.BeaconProvider;
import com.quadafen.android.player.beacon.MediaGenBeaconPlugin;
import com.quadafen.android.player.controls.MediaControlsPlayerBinding;
import com.quadafen.android.player.overlay.OverlayComponent;
import com.quadafen.android.player.plugin.analytics.PluginSessionFactory;
import com.quadafen.android.player.plugin.captions.CaptionPlugin;
import com.quadafen.android.tveauthcomponent.model.TVEProvider;
import com.quadafen.android.tveauthcomponent.model.TVEToken;
import com.quadafen.android.tveauthcomponent.error.TVEException;

import com.quadafen.android.me.config.ApiConfig;
import com.quadafen.android.me.net.VolleyRequestQueue;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

/**
 * The application's graph: its context, its request queue and the API's configuration.
 */
@Module(library = true, injects = {
        com.quadafen.android.me.tv.ui.activities.MainActivity.class,
        com.quadafen.android.me.tv.loaders.ScreenLoader.class,
        com.quadafen.android.me.tv.ui.fragments.ContentRowsFragment.class,
        com.quadafen.android.me.tv.ui.fragments.GridFragment.class,
        com.quadafen.android.me.tv.ui.fragments.SeriesDetailFragment.class,
        com.quadafen.android.me.tv.ui.fragments.MeFragment.class,
        com.quadafen.android.me.tv.ui.fragments.LegalFragment.class,
        com.quadafen.android.me.tv.ui.fragments.TvPlaybackFragment.class,
        com.quadafen.android.me.tv.services.TVRecommendationsService.class,
        com.quadafen.android.me.tv.ui.presenters.ColoredShowsCardPresenter.class,
        com.quadafen.android.me.tv.ui.views.NowPlayingView.class,
        com.quadafen.android.me.tv.ui.views.SeriesBanner.class,
        com.quadafen.android.me.tv.ui.cards.BrandImageCardView.class,
        com.quadafen.android.me.tv.ui.cards.ResumeCardView.class,
        com.quadafen.android.me.tv.ui.cards.ShowsCardView.class,
        ApiConfig.class,
        com.quadafen.android.me.cache.DataCache.class})
public class AppModule {
    // Passed to MediaControlsPlayerBinding as the delay before the controls hide.
    private static final int CONTROLS_HIDE_DELAY_SECONDS = 3;

    // The application's context, since MainApplication passes itself; providePlayerContext relies
    // on its getApplicationContext being an Application.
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

    /** One controller for the app, so the screens and the player's auth hear the component's events. */
    @Provides
    @Singleton
    TVEController provideTveController(TVEAuthRepo authRepo) {
        // TVEAuthRepo comes from elsewhere in the graph, and the singleton scope gives every
        // consumer one shared controller and its listener list.
        return new TVEController(authRepo, context);
    }

    /**
     * The app's one player context, with the player's plugins registered; an entitled item's
     * requests carry the media token that the TVE controller gets for the signed-in provider.
     */
    @Provides
    @Singleton
    AppPlayerContext providePlayerContext(final TVEController tveController) {
        // The first lambda asks the controller for a media token. The second reports the signed-in
        // provider as an MvpdProvider, or null when no provider is set.
        final DefaultAuthBridge authBridge = new DefaultAuthBridge(tveController::requestMediaToken, () -> {
            TVEProvider provider = tveController.getProvider();
            return provider == null ? null : MvpdProvider.create(provider.getId(), provider.getDisplayName());
        });
        // Completes the bridge's round trip: a received token is handed back together with the
        // bridge's current provider, and a TVE error is reported to the bridge as an auth failure.
        tveController.addListener(new BaseTVEListener() {
            @Override
            public void onReceivedMediaToken(TVEToken token) {
                authBridge.authInfoProvided2(authBridge.getProvider(), AuthToken.of(token.getToken()));
            }

            @Override
            public void errorHappened(TVEException exception) {
                authBridge.authInfoFailed2(exception);
            }
        });
        authBridge.setActive(true);
        // The cast needs an Application, and because context is the application itself,
        // getApplicationContext returns one.
        AndroidPlayerContext playerContext = new AndroidPlayerContext((Application) context.getApplicationContext(), context.getPackageName(), authBridge, 64);
        // Each plugin registers itself onto playerContext, and all are attached before the wrapper
        // is returned, so every user of the singleton gets the fully set-up context.
        MediaControlsPlayerBinding.create(playerContext, CONTROLS_HIDE_DELAY_SECONDS);
        CaptionPlugin.create(playerContext);
        FreewheelComponent.create(playerContext, FreewheelComponent.AdHandling.FREEWHEEL, false);
        BeaconProvider.create(playerContext, "player");
        MediaGenBeaconPlugin.create(playerContext);
        OverlayComponent.attach(playerContext);
        PluginSessionFactory.create(playerContext);
        // Wraps the player context together with the app's label string.
        return new AppPlayerContext(playerContext, context.getString(R.string.app_label));
    }

    /** One list for the app: the video screens save to it, the continue-watching screen reads it. */
    @Provides
    @Singleton
    ContinueWatchingRepo provideContinueWatchingRepo() {
        // Takes no constructor arguments, so the singleton scope alone keeps the list shared.
        return new ContinueWatchingRepo();
    }

    @Provides
    @Singleton
    NowPlayingRepo provideNowPlayingRepo() {
        return new NowPlayingRepo();
    }

    @Provides
    @Singleton
    VolleyRequestQueue provideRequestQueue() {
        // One request queue for the app, built on the application context.
        return new VolleyRequestQueue(context);
    }
}
