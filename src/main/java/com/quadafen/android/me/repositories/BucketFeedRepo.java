/*
 * Fetches a BucketFeed from a spec's URL through FeedRequests on the shared Volley queue; each
 * call returns an Observable that sends its request when subscribed.
 */
package com.quadafen.android.me.repositories;

import com.quadafen.android.me.models.feed.BucketFeed;
import com.quadafen.android.me.net.VolleyRequestQueue;
import com.quadafen.android.me.repositories.specs.ResolvedUrlSpec;
import com.quadafen.android.me.repositories.specs.UrlSpec;

import javax.inject.Inject;

import rx.Observable;

/**
 * A page of items by its address.
 */
public class BucketFeedRepo {
    private final VolleyRequestQueue queue;

    @Inject
    public BucketFeedRepo(VolleyRequestQueue queue) {
        this.queue = queue;
    }

    public Observable<BucketFeed> getFeed(UrlSpec spec) {
        return FeedRequests.fetch(queue, spec.getUrl(), BucketFeed.class);
    }

    public Observable<BucketFeed> getBucketFeed(ResolvedUrlSpec spec) {
        // Only the spec's getUrl is read, so a ResolvedUrlSpec is fetched exactly like any
        // UrlSpec.
        return getFeed(spec);
    }
}
