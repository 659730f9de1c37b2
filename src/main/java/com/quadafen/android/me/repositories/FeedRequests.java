/*
 * Wraps Volley's callback requests in RxJava Observables. fetch builds a GsonRequest from the URL
 * and response class and adds it to the queue when subscribed; fetchAllItems chains fetch calls
 * along each BucketFeed's pagination.next link and joins the pages' items in page order.
 */
package com.quadafen.android.me.repositories;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.quadafen.android.me.models.contentitems.BaseItem;
import com.quadafen.android.me.models.feed.BucketFeed;
import com.quadafen.android.me.net.GsonRequest;
import com.quadafen.android.me.net.VolleyRequestQueue;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * Fetches a feed as an Observable: one GsonRequest per subscription, its answer or error passed
 * on.
 */
public final class FeedRequests {

    private FeedRequests() {
    }

    public static <T> Observable<T> fetch(final VolleyRequestQueue queue, final String url, final Class<T> type) {
        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(final Subscriber<? super T> subscriber) {
                // The request is built inside call, so nothing is sent before subscription and
                // each subscriber triggers its own request.
                queue.add(new GsonRequest.Builder<T>()
                        .setUrl(url)
                        .setResponseClass(type)
                        .setListener(new Response.Listener<T>() {
                            @Override
                            public void onResponse(T response) {
                                // One value and then completion, so concatMap and flatMap
                                // downstream see a single-item stream.
                                subscriber.onNext(response);
                                subscriber.onCompleted();
                            }
                        })
                        .setErrorListener(new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // The VolleyError is passed on unchanged; nothing retries.
                                subscriber.onError(error);
                            }
                        })
                        .build());
            }
        });
    }

    /** A zone's items, its pages fetched one after another. */
    public static Observable<List<BaseItem>> fetchAllItems(final VolleyRequestQueue queue, final String url) {
        return fetch(queue, url, BucketFeed.class).concatMap(feed -> {
            // A page without data counts as empty, and since its next link is then null too, it
            // ends the chain.
            List<BaseItem> items = feed.getData() != null ? feed.getData().getItems() : new ArrayList<BaseItem>();
            String next = feed.getData() != null && feed.getData().getPagination() != null ? feed.getData().getPagination().getNext() : null;
            // Recursive: with pages A (2 items), B (3 items) and C (1 item, no next), C yields 1
            // item, B's map gives 4 and A's gives 6, in page order. Pages load one after another,
            // since the next fetch is only subscribed once the previous page has arrived.
            return next == null ? Observable.just(items)
                    : fetchAllItems(queue, next).map(rest -> {
                        // A new list, so the page's own item list is not modified.
                        List<BaseItem> all = new ArrayList<>(items);
                        all.addAll(rest);
                        return all;
                    });
        });
    }
}
