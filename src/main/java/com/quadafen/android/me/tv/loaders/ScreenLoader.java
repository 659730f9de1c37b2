/*
 * Turns a LabelUrlSpec into a ready TvGridScreen fragment. loadScreen resolves the feed URL,
 * fetches the ScreenFeed, picks the fragment class the registry gives for the screen's driver,
 * instantiates it and hands it the feed as arguments and the spec as its blueprint. showScreen
 * instead starts MainActivity with the spec's Uri. MainApplication.inject in the constructor fills
 * the injected fields before any load can use them.
 */
package com.quadafen.android.me.tv.loaders;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quadafen.android.me.MainApplication;
import com.quadafen.android.me.interstitial.specs.LabelUrlSpec;
import com.quadafen.android.me.models.feed.ScreenFeed;
import com.quadafen.android.me.net.VolleyRequestQueue;
import com.quadafen.android.me.repositories.FeedRequests;
import com.quadafen.android.me.repositories.MainFeedRepo;
import com.quadafen.android.me.repositories.specs.LinkSpec;
import com.quadafen.android.me.tv.cardlayout.FragmentRegistry;
import com.quadafen.android.me.tv.ui.TvGridScreen;
import com.quadafen.android.me.tv.ui.activities.MainActivity;

import javax.inject.Inject;

import rx.Observable;

/**
 * Loads a TV screen: the screen feed at the spec's URL (a relative one through the main feed's
 * deeplink service), shown by the fragment its type names (FragmentRegistry).
 */
public class ScreenLoader {
    private final Context context;
    private final FragmentRegistry registry = new FragmentRegistry();
    @Inject MainFeedRepo mainFeedRepo;
    @Inject VolleyRequestQueue queue;

    public ScreenLoader(Context context) {
        this.context = context;
        MainApplication.inject(this);
    }

    public Observable<TvGridScreen> loadScreen(final LabelUrlSpec spec) {
        final String url = spec.toUrl();
        // Absolute http or https URLs are used as they are; anything else, null included, waits
        // for the main feed and is resolved by LinkSpec against its deeplink service URL.
        Observable<String> feedUrl = url != null && (url.startsWith("http://") || url.startsWith("https://"))
                ? Observable.just(url)
                : mainFeedRepo.getMainFeed().map(feed -> new LinkSpec().setUrl(url).buildUrl(feed.getAppConfiguration().getDeeplinkServiceUrl()).getUrl());
        // flatMap starts the screen request only once the URL is known.
        return feedUrl.flatMap(address -> FeedRequests.fetch(queue, address, ScreenFeed.class)).map(feed -> {
            Class<? extends TvGridScreen> type = registry.getFragmentClass(feed.getScreen().getDriver());
            // A driver with no registered class ends the stream with an error naming the driver.
            if (type == null) {
                throw new IllegalStateException("No TV screen for " + feed.getScreen().getDriver());
            }
            try {
                // newInstance needs an accessible no-argument constructor; its failure is rethrown
                // unchecked so it reaches the subscriber's onError.
                TvGridScreen screen = type.newInstance();
                Bundle args = new Bundle();
                // The feed travels in the fragment's arguments, which MainActivity later hands to
                // ModuleExtractor.
                args.putParcelable("screen_feed", feed);
                ((android.support.v4.app.Fragment) screen).setArguments(args);
                screen.setBlueprint(spec);
                return screen;
            } catch (InstantiationException | IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** Opens the TV app on the spec's screen; cleared, it starts a new task of it. */
    public void showScreen(LabelUrlSpec spec, boolean clearTask) {
        // NEW_TASK lets this start from a non-activity context; with clearTask the existing task
        // is cleared, otherwise SINGLE_TOP lets a running MainActivity get the Uri through
        // onNewIntent.
        context.startActivity(new Intent(context, MainActivity.class)
                .setData(spec.getUri())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | (clearTask ? Intent.FLAG_ACTIVITY_CLEAR_TASK : Intent.FLAG_ACTIVITY_SINGLE_TOP)));
    }
}
