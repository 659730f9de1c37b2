/*
 * Keeps the next page's URL, a loading flag and a generation counter. Each fetched page sets the
 * next URL from its pagination and is pushed to the pages subject; failures go to the errors
 * subject. A PublishSubject replays nothing, so observers must subscribe before load to see the
 * first page.
 */
package com.quadafen.android.me.repositories;

import com.quadafen.android.me.models.feed.BucketFeed;
import com.quadafen.android.me.net.VolleyRequestQueue;

import javax.inject.Inject;

import rx.Observable;
import rx.Observer;
import rx.subjects.PublishSubject;

/**
 * The pages of a zone's data source: load(url) starts it, loadNextPage() follows each page's
 * pagination.next; observePages() hears each page and observeErrors() each failure.
 */
public class PaginableBucketRepo {
    private final VolleyRequestQueue queue;
    private final PublishSubject<BucketFeed> pages = PublishSubject.create();
    private final PublishSubject<Throwable> errors = PublishSubject.create();
    /**
     * Null or empty once the last page is read; hasNextPage treats both as the end.
     */
    private String nextUrl;
    private boolean loading;
    /**
     * Raised by each load, so answers to requests begun before it are dropped.
     */
    private int generation;

    @Inject
    public PaginableBucketRepo(VolleyRequestQueue queue) {
        this.queue = queue;
    }

    public Observable<BucketFeed> observePages() {
        return pages;
    }

    public Observable<Throwable> observeErrors() {
        return errors;
    }

    public void load(String url) {
        generation++;
        nextUrl = url;
        // Cleared so the new source's first page is requested even while an older request is in
        // flight.
        loading = false;
        loadNextPage();
    }

    public boolean hasNextPage() {
        return nextUrl != null && !nextUrl.isEmpty();
    }

    public boolean isLoading() {
        return loading;
    }

    public void loadNextPage() {
        // One request at a time: calls made while loading, or past the last page, do nothing.
        if (!hasNextPage() || loading) {
            return;
        }
        loading = true;
        final int requestGeneration = generation;
        FeedRequests.fetch(queue, nextUrl, BucketFeed.class).subscribe(new Observer<BucketFeed>() {
            @Override
            public void onNext(BucketFeed feed) {
                // Example: load(a) makes generation 1 and requests a; load(b) makes it 2 before a
                // answers; a's page then carries requestGeneration 1 and is dropped, leaving
                // nextUrl and loading untouched.
                if (requestGeneration != generation) {
                    return;
                }
                loading = false;
                nextUrl = feed.getData() != null && feed.getData().getPagination() != null
                        ? feed.getData().getPagination().getNext() : null;
                pages.onNext(feed);
            }

            @Override
            public void onError(Throwable e) {
                if (requestGeneration != generation) {
                    return;
                }
                // nextUrl is kept, so calling loadNextPage again retries the same page.
                loading = false;
                errors.onNext(e);
            }

            @Override
            public void onCompleted() {
            }
        });
    }
}
