/*
 * Gets the main feed from MainFeedRepo, reads the primary navigation link from its app
 * configuration, then fetches that link's URL as a NavigationFeed. flatMap runs the two loads in
 * sequence, so the navigation request starts only once the main feed has arrived, from the cache
 * or the network.
 */
package com.quadafen.android.me.repositories;

import android.content.Context;

import com.quadafen.android.me.models.feed.MainFeed;
import com.quadafen.android.me.models.navigation.NavigationFeed;
import com.quadafen.android.me.models.navigation.NavigationLink;
import com.quadafen.android.me.net.VolleyRequestQueue;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Func1;

/**
 * The drawer's navigation feed: the main feed's primary navigation link.
 */
public class NavFeedRepo {
    private final Context context;
    private final MainFeedRepo mainFeedRepo;
    private final VolleyRequestQueue queue;

    @Inject
    public NavFeedRepo(Context context, MainFeedRepo mainFeedRepo, VolleyRequestQueue queue) {
        this.context = context;
        this.mainFeedRepo = mainFeedRepo;
        this.queue = queue;
    }

    public Observable<NavigationFeed> getNavigationFeed() {
        return mainFeedRepo.getMainFeed().flatMap(new Func1<MainFeed, Observable<NavigationFeed>>() {
            @Override
            public Observable<NavigationFeed> call(MainFeed feed) {
                // A missing configuration and a missing link are treated alike.
                NavigationLink link = feed.getAppConfiguration() == null
                        ? null : feed.getAppConfiguration().getPrimaryNavLink(context);
                if (link == null) {
                    // Emitted rather than thrown, so the subscriber's error handler receives it
                    // with this message.
                    return Observable.error(new IllegalStateException("The main feed has no navigation link"));
                }
                return FeedRequests.fetch(queue, link.getUrl(), NavigationFeed.class);
            }
        });
    }
}
