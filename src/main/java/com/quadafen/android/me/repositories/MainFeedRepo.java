/*
 * Serves the main feed from the DataCache when it holds one, otherwise fetches it from ApiConfig's
 * URL; a fetched feed is stored in the cache and its entity map saved to AppPreferences before
 * subscribers receive it.
 */
package com.quadafen.android.me.repositories;

import android.content.Context;

import com.quadafen.android.me.cache.AppPreferences;
import com.quadafen.android.me.cache.DataCache;
import com.quadafen.android.me.config.ApiConfig;
import com.quadafen.android.me.models.feed.MainFeed;
import com.quadafen.android.me.net.VolleyRequestQueue;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;
import rx.functions.Action1;

/**
 * The main feed, from ApiConfig's URL; fetched once, then kept in the DataCache.
 */
@Singleton
public class MainFeedRepo {
    private final Context context;
    private final VolleyRequestQueue queue;
    private final DataCache dataCache;
    private final ApiConfig apiConfig;

    @Inject
    public MainFeedRepo(Context context, VolleyRequestQueue queue, DataCache dataCache, ApiConfig apiConfig) {
        this.context = context;
        this.queue = queue;
        this.dataCache = dataCache;
        this.apiConfig = apiConfig;
    }

    public Observable<MainFeed> getMainFeed() {
        // The cache is checked when getMainFeed is called, not at subscription, so an Observable
        // obtained before the cache fills still fetches, and callers that ask before the first
        // answer each send their own request.
        if (dataCache.getMainFeed() != null) {
            return Observable.just(dataCache.getMainFeed());
        }
        return FeedRequests.fetch(queue, apiConfig.buildUrl(context), MainFeed.class)
                .doOnNext(new Action1<MainFeed>() {
                    @Override
                    public void call(MainFeed feed) {
                        dataCache.setMainFeed(feed);
                        // A feed without app configuration is still cached; only the entity map
                        // update is skipped.
                        if (feed.getAppConfiguration() != null) {
                            AppPreferences.setEntityMap(feed.getAppConfiguration().getEntities());
                        }
                    }
                });
    }
}
