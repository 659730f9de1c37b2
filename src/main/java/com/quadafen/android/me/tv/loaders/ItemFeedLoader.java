/*
 * Fetches an entity's item feed as an RxJava Observable backed by a Volley GET request. loadFeed
 * looks up the entity configured for the spec's item type in AppPreferences, turns the spec into a
 * URL spec and passes it to fetchFeed. fetchFeed parses the response into an ItemFeed through
 * GsonRequest. Each loader owns its own request queue, built from the context it is given.
 */
package com.quadafen.android.me.tv.loaders;

import android.content.Context;
import android.support.annotation.Nullable;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.quadafen.android.me.cache.AppPreferences;
import com.quadafen.android.me.layouts.ItemType;
import com.quadafen.android.me.models.common.Entity;
import com.quadafen.android.me.models.feed.ItemFeed;
import com.quadafen.android.me.net.GsonRequest;
import com.quadafen.android.me.net.VolleyRequestQueue;
import com.quadafen.android.me.repositories.specs.EntitySpec;
import com.quadafen.android.me.repositories.specs.UrlSpec;

import timber.log.Timber;

import java.util.Map;

import rx.Observable;
import rx.Subscriber;

/**
 * Loads the item feed of a single entity.
 */
public class ItemFeedLoader {
    /**
     * Both formats take the item type string as their only argument and are logged as warnings by
     * getEntity.
     */
    private static final String MISSING_ENTITY_URL = "Config missing expected entity feed url. Entity type: %s.";
    private static final String INVALID_ENTITY_URL = "Config has invalid entity url config. Entity type: %s.";
    private final VolleyRequestQueue requestQueue;

    public ItemFeedLoader(Context context) {
        requestQueue = new VolleyRequestQueue(context);
    }

    public Observable<ItemFeed> loadFeed(EntitySpec spec) {
        // getEntity() returns null for a missing or invalid entity, and that null is passed
        // straight to toUrlSpec().
        return fetchFeed(spec.toUrlSpec(getEntity(spec.getItemClass())));
    }

    public Observable<ItemFeed> fetchFeed(final UrlSpec spec) {
        // Nothing is sent until the Observable is subscribed, and every subscription enqueues a
        // fresh request whose listeners close over that subscriber.
        return Observable.create(new Observable.OnSubscribe<ItemFeed>() {
            @Override
            public void call(final Subscriber<? super ItemFeed> subscriber) {
                // A null spec fails the subscriber at once without touching the network.
                if (spec == null) {
                    subscriber.onError(new Exception("UrlSpec is null"));
                } else {
                    Response.Listener<ItemFeed> listener = new Response.Listener<ItemFeed>() {
                        @Override
                        public void onResponse(ItemFeed feed) {
                            // A null feed, or one with no item, fails with an error naming the
                            // requested URL instead of emitting.
                            if (feed != null && feed.getItem() != null) {
                                subscriber.onNext(feed);
                                subscriber.onCompleted();
                            } else {
                                subscriber.onError(new Exception("Bad data from item feed. URL: " + spec.getUrl()));
                            }
                        }
                    };
                    Response.ErrorListener errorListener = new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Volley failures are logged and then forwarded unchanged as the
                            // subscriber's error.
                            Timber.e(error, "Error while fetching item data.");
                            subscriber.onError(error);
                        }
                    };
                    GsonRequest.Builder builder = new GsonRequest.Builder<>();
                    builder.setMethod(Request.Method.GET)
                            .setUrl(spec.getUrl())
                            .setResponseClass(ItemFeed.class)
                            .setListener(listener)
                            .setErrorListener(errorListener);
                    GsonRequest request = builder.build();
                    // Adding to the queue returns at once; the listeners run later, when Volley
                    // delivers the result.
                    requestQueue.add(request);
                }
            }
        });
    }

    /**
     * Looks up the configured entity for the given type.
     *
     * @return the entity, or null if it is missing or its config is invalid
     */
    @Nullable
    private Entity getEntity(ItemType type) {
        Map<String, Entity> entities = AppPreferences.getEntityMap();
        // A missing entity map is treated like a missing entry, and both log the missing-url
        // warning.
        Entity entity = entities != null ? entities.get(type.getType()) : null;
        if (entity == null) {
            Timber.w(MISSING_ENTITY_URL, type.getType());
        } else if (!entity.isValidConfig()) {
            Timber.w(INVALID_ENTITY_URL, type.getType());
            // An entity whose config fails isValidConfig is dropped here, so only valid entities
            // are returned.
            entity = null;
        }
        return entity;
    }
}
