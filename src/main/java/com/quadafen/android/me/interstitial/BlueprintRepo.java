/*
 * Resolves a spec to an Observable of a screen blueprint, trying three paths in order. First, a
 * class registered for the spec's id is instantiated locally. Second, a LabelUrlSpec becomes a web
 * screen at once. Otherwise the spec's feed URL is resolved, fetched over the Volley queue as a
 * ScreenFeed and built from that feed's driver. A relative URL first waits on the main feed for
 * its deeplink service URL. A result that implements Screen receives the spec right after it is
 * created.
 */
package com.quadafen.android.me.interstitial;

import com.quadafen.android.me.choreography.Screen;
import com.quadafen.android.me.interstitial.specs.BlueprintSpec;
import com.quadafen.android.me.interstitial.specs.LabelUrlSpec;
import com.quadafen.android.me.layouts.ScreenRegistry;
import com.quadafen.android.me.models.feed.MainFeed;
import com.quadafen.android.me.models.feed.ScreenFeed;
import com.quadafen.android.me.net.VolleyRequestQueue;
import com.quadafen.android.me.repositories.FeedRequests;
import com.quadafen.android.me.repositories.MainFeedRepo;
import com.quadafen.android.me.repositories.specs.LinkSpec;
import com.quadafen.android.me.ui.screens.AppWebScreen;

import javax.inject.Inject;

import mortar.Blueprint;
import rx.Observable;
import rx.functions.Func1;

/**
 * Turns a spec into its screen: a local screen by its id (ScreenRegistry), a web page, or the
 * screen of the screen feed at the spec's URL (a relative one goes through the main feed's
 * deeplink service), built by its driver (ScreenRouter).
 */
public class BlueprintRepo {
    private final MainFeedRepo mainFeedRepo;
    private final VolleyRequestQueue queue;
    private final ScreenRegistry registry = new ScreenRegistry();

    @Inject
    public BlueprintRepo(MainFeedRepo mainFeedRepo, VolleyRequestQueue queue) {
        this.mainFeedRepo = mainFeedRepo;
        this.queue = queue;
    }

    /**
     * The registry check runs first, so a spec whose id is registered becomes a local screen even
     * when it is a LabelUrlSpec; by default the id is the spec's URL.
     */
    public Observable<Blueprint> a(final BlueprintSpec spec) {
        final Class<?> local = registry.getScreenClass(spec.getId());
        if (local != null) {
            // fromCallable defers newInstance until subscription. A missing accessible no-arg
            // constructor, or a class that is not a Blueprint, reaches the subscriber as onError
            // instead of being thrown here.
            return Observable.fromCallable(new java.util.concurrent.Callable<Blueprint>() {
                @Override
                public Blueprint call() throws Exception {
                    Blueprint screen = (Blueprint) local.newInstance();
                    if (screen instanceof Screen) {
                        ((Screen) screen).a(spec);
                    }
                    return screen;
                }
            });
        }
        if (spec instanceof LabelUrlSpec) {
            return Observable.<Blueprint>just(AppWebScreen.create((LabelUrlSpec) spec));
        }
        // The URL from feedUrl is fetched as a ScreenFeed. The feed's driver picks the screen
        // class, and the whole feed is handed to the screen under "screen_feed".
        return feedUrl(spec).flatMap(new Func1<String, Observable<ScreenFeed>>() {
            @Override
            public Observable<ScreenFeed> call(String url) {
                return FeedRequests.fetch(queue, url, ScreenFeed.class);
            }
        }).map(new Func1<ScreenFeed, Blueprint>() {
            @Override
            public Blueprint call(ScreenFeed feed) {
                try {
                    Blueprint screen = new ScreenBuilder()
                            .withDriver(feed.getScreen().getDriver())
                            .withParcelable("screen_feed", feed)
                            .build();
                    if (screen instanceof Screen) {
                        ((Screen) screen).a(spec);
                    }
                    return screen;
                } catch (IllegalAccessException | InstantiationException e) {
                    // Func1 cannot throw checked exceptions, so the error is wrapped; RxJava
                    // delivers it as onError of the returned Observable.
                    throw new IllegalStateException(e);
                }
            }
        });
    }

    private Observable<String> feedUrl(final BlueprintSpec spec) {
        final String url = spec.toUrl();
        if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
            return Observable.just(url);
        }
        return mainFeedRepo.getMainFeed().map(new Func1<MainFeed, String>() {
            @Override
            public String call(MainFeed feed) {
                return new LinkSpec().setUrl(url).buildUrl(feed.getAppConfiguration().getDeeplinkServiceUrl()).getUrl();
            }
        });
    }
}
