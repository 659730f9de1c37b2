/*
 * Turns push messages and recommendation items into Leanback recommendation notifications.
 * onPushMessage reads a URI from the push extras, loads the matching item feed through
 * ItemFeedLoader, and converts it to a RecommendationItem. It then calls showRecommendation with
 * the next ID from a small rotating range kept in AppPreferences. showRecommendationWithPriority
 * stores the item, ID and priority in fields and downloads the card and background images through
 * Glide on an io thread; the shared visibleSubscriber posts the notification on the main thread
 * once a card bitmap exists. postNotification reads those fields and bitmaps, so they must be set
 * before the image load is subscribed.
 */
package com.quadafen.android.me.tv.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.mtvn.logoandroid.R;
import com.urbanairship.actions.ActionValue;
import com.urbanairship.push.PushMessage;
import com.quadafen.android.me.cache.AppPreferences;
import com.quadafen.android.me.layouts.ItemType;
import com.quadafen.android.me.models.feed.ItemFeed;
import com.quadafen.android.me.models.local.RecommendationItem;
import com.quadafen.android.me.repositories.specs.EntitySpec;
import com.quadafen.android.me.subscriptions.NoOpSubscriber;
import com.quadafen.android.me.subscriptions.Subscriptions;
import com.quadafen.android.me.tv.loaders.ItemFeedLoader;
import com.quadafen.android.me.tv.ui.activities.MainActivity;
import com.quadafen.android.me.ui.b.BitmapSizes;

import timber.log.Timber;

import java.util.Map;
import java.util.concurrent.ExecutionException;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class RecommendationPublisher {
    /**
     * Push recommendations cycle through IDs 2 to 4, so a new push reuses, and replaces, whatever
     * is posted under the next ID.
     */
    private static final int MIN_NOTIFICATION_ID = 2;
    private static final int MAX_NOTIFICATION_ID = 4;
    private final Context context;
    private Subscription imageSubscription;
    private Subscription feedSubscription;
    private Observer<Boolean> visibleSubscriber;
    private NotificationManager notificationManager;
    /**
     * Item, bitmaps, ID and priority describe the one recommendation in progress; each show call
     * overwrites them, and postNotification reads them.
     */
    private RecommendationItem item;
    private Bitmap cardBitmap;
    private Bitmap backgroundBitmap;
    private int notificationId;
    private int priority;
    /**
     * Target size passed to Glide for background images; card images use the item's own card size
     * instead.
     */
    private static final int BACKGROUND_WIDTH = 1920;
    private static final int BACKGROUND_HEIGHT = 1080;

    /**
     * Constructor
     *
     * @param context the application context
     */
    public RecommendationPublisher(Context context) {
        this.context = context;
        fetchNotificationManager();
        createVisibleSubscriber();
    }

    /**
     * Fetches the Notification Manager
     */
    private void fetchNotificationManager() {
        Object manager = context.getSystemService(Context.NOTIFICATION_SERVICE);
        // If the service lookup returns anything else, notificationManager stays null.
        if (manager instanceof NotificationManager) {
            notificationManager = (NotificationManager) manager;
        }
    }

    public void showRecommendation(RecommendationItem item, int notificationId) {
        showRecommendationWithPriority(item, notificationId, 0);
    }

    /**
     * Shows the recommendation in Leanback
     *
     * @param item           the item which will be shown
     * @param notificationId the notification identifier
     * @param priority       the notification priority
     */
    public void showRecommendationWithPriority(RecommendationItem item, int notificationId,
                                 int priority) {
        // A null item is ignored and leaves the previous state untouched.
        if (item != null) {
            this.item = item;
            this.notificationId = notificationId;
            this.priority = priority;
            // Cancels any earlier image load first, so it stops delivering to the shared
            // subscriber once the fields point at the new item.
            Subscriptions.unsubscribeAll(imageSubscription);
            // Downloads run on an io thread, and the result is observed on the main thread, where
            // the notification is posted.
            imageSubscription = buildBitmapObservable().subscribeOn(Schedulers.io())
                                                       .observeOn(AndroidSchedulers.mainThread())
                                                       .subscribe(visibleSubscriber);
        }
    }

    //
    // PRIVATE Helper Methods
    //

    private void createVisibleSubscriber() {
        visibleSubscriber = new NoOpSubscriber<Boolean>() {
            public void onNext(Boolean visible) {
                handleVisible(visible);
            }

            @Override
            public void onError(Throwable e) {
                Timber.w(e, "Error while trying to show recommendation");
            }

            public void handleVisible(Boolean visible) {
                // false means the card bitmap was null, so nothing is posted; download failures
                // arrive in onError instead and are only logged.
                if (visible) {
                    postNotification();
                }
            }
        };
    }

    private Observable<Boolean> buildBitmapObservable() {
        // Zip pairs the single card emission with the single background emission into one Boolean
        // and stores both bitmaps as a side effect. A card failure fails the whole load, while the
        // background can only yield null.
        return loadCardBitmap().zipWith(loadBackgroundBitmap(),
                                  new Func2<Bitmap, Bitmap, Boolean>() {
                                      @Override
                                      public Boolean call(Bitmap cardBitmap, Bitmap backgroundBitmap) {
                                          RecommendationPublisher.this.cardBitmap = cardBitmap;
                                          RecommendationPublisher.this.backgroundBitmap = backgroundBitmap;
                                          return RecommendationPublisher.this.cardBitmap != null;
                                      }
                                  });
    }

    /**
     * Tries to load the card bitmap, emitting an error if it can't be loaded.
     *
     * @return Observable that emits a Bitmap then completes
     */
    private Observable<Bitmap> loadCardBitmap() {
        // defer holds the download until subscription, so it reads the item field current at that
        // moment and blocks the io thread it runs on.
        Observable<Bitmap> obs = Observable.defer(
                new Func0<Observable<Bitmap>>() {
                    @Override
                    public Observable<Bitmap> call() {
                        Observable<Bitmap> bitmapObs;
                        try {
                            bitmapObs = Observable.just(downloadCardImage(item));
                        } catch (InterruptedException | ExecutionException e) {
                            // Turns the checked Glide failure into an Observable error instead of
                            // throwing from call.
                            bitmapObs = Observable.error(e);
                        }
                        return bitmapObs;
                    }
                });
        return obs;
    }

    /**
     * Tries to load the background bitmap, but returns null instead of error if it can't be found.
     *
     * @return Observable that either emits a valid Bitmap or null. Will never cause an error.
     */
    private Observable<Bitmap> loadBackgroundBitmap() {
        return Observable.defer(
                new Func0<Observable<Bitmap>>() {
                    @Override
                    public Observable<Bitmap> call() {
                        Observable<Bitmap> bitmapObs;
                        try {
                            bitmapObs = Observable.just(downloadBackgroundImage(item));
                        } catch (InterruptedException | ExecutionException e) {
                            // A failed background download becomes null, so the recommendation is
                            // still shown without a background image.
                            bitmapObs = Observable.just((Bitmap) null);
                        }
                        return bitmapObs;
                    }
                });
    }

    private Bitmap downloadCardImage(RecommendationItem item) throws ExecutionException, InterruptedException {
        // get() blocks until Glide has fetched the file at the item's card size; the result then
        // goes through BitmapSizes.decode.
        return BitmapSizes.decode(Glide.with(context)
                .load(item.getCardImageUrl())
                .downloadOnly(item.getCardWidth(), item.getCardHeight()).get());
    }

    private Bitmap downloadBackgroundImage(RecommendationItem item) throws ExecutionException, InterruptedException {
        return BitmapSizes.decode(Glide.with(context)
                .load(item.getBackgroundImageUrl())
                .downloadOnly(BACKGROUND_WIDTH, BACKGROUND_HEIGHT).get());
    }

    private void postNotification() {
        PendingIntent pendingIntent = buildPendingIntent();

        // RecommendationBuilder writes any background bitmap to a cache file named after the
        // notification ID, so a reused ID overwrites the earlier file.
        RecommendationBuilder builder = new RecommendationBuilder(context)
                .setSmallIcon(R.drawable.tv_icon_recommendation)
                .setBackgroundBitmap(backgroundBitmap)
                .setId(notificationId)
                .setPriority(priority)
                .setTitle(item.getTitle())
                .setDescription(item.getDescription())
                .setContentIntent(pendingIntent)
                .setLargeIcon(cardBitmap)
                .setColor(item.getColor());

        // -1 makes RecommendationBuilder leave out the progress bar; continue-watching items pass
        // their progress out of 100.
        builder.setProgress(item.isContinueWatching() ? item.getProgress() : -1f);
        Notification recommendation = builder.build();
        notificationManager.notify(notificationId, recommendation);
    }

    private PendingIntent buildPendingIntent() {
        String deepLink = item.getDeeplink();
        Intent pushIntent = new Intent(context, MainActivity.class);
        pushIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // If the deep link or the id lookup throws, the error is logged and the intent keeps only
        // the steps that succeeded.
        try {
            pushIntent.setData(Uri.parse(deepLink));
            // The item id as action, together with the data URI, makes intents for different items
            // differ under Intent.filterEquals, so request code 0 with FLAG_UPDATE_CURRENT keeps
            // them as separate PendingIntents.
            pushIntent.setAction(item.getId());
        } catch (Exception e) {
            Timber.e(e, "Error while building PendingIntent for recommendations.");
        }

        return PendingIntent.getActivity(context, 0, pushIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public void onPushMessage(PushMessage message) {
        final Map<String, ActionValue> map = message.i();

        // The URI comes from the value stored under the "^d" key; a message without that value, or
        // with a null there, is ignored.
        ActionValue av = map.get("^d");
        if (av != null && av.a() != null) {
            String scheme = av.a();
            // Only a URI whose authority is a known item type is loaded, and its first path
            // segment is taken as the item id. A known authority with no path segment is ignored.
            Uri uri = Uri.parse(scheme);

            //Make sure we have a known item type
            if (ItemType.getMap().containsKey(uri.getAuthority())
                    && !uri.getPathSegments().isEmpty()) {
                //retrieve the segment for the id (should be the first and only one)
                String id = uri.getPathSegments().get(0);
                ItemType type = ItemType.fromString(uri.getAuthority());

                // The spec carries only the id and the type; ItemFeedLoader resolves the entity
                // configured for the type to build the URL.
                EntitySpec spec = new EntitySpec()
                        .setId(id)
                        .setItemClass(type);

                //Kick off loading the feed
                feedSubscription = new ItemFeedLoader(context)
                        .loadFeed(spec)
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new NoOpSubscriber<ItemFeed>() {
                            public void onNext(ItemFeed feed) {
                                handleItemFeed(feed);
                            }

                            @Override
                            public void onError(Throwable e) {
                                Timber.w(e, "Error while fetching item feed.");
                            }

                            public void handleItemFeed(ItemFeed feed) {
                                // A null item, or one without an id, is dropped before any
                                // notification ID is taken.
                                RecommendationItem item = RecommendationItem.from(feed.getItem(),
                                        context);
                                //Make sure the item and id are not null
                                if (item != null && item.getId() != null) {
                                    // The ID is drawn only for items passed on to
                                    // showRecommendation, so the stored counter advances only
                                    // then.
                                    int id = nextNotificationId();
                                    showRecommendation(item, id);
                                }
                            }
                        });
            }
        }
    }

    /**
     * Advances the stored ID within 2 to 4 and saves it. A stored -1, 4, or anything outside the
     * range yields 2; otherwise the next ID is used, so 2 gives 3 and 3 gives 4.
     */
    private int nextNotificationId() {
        int nextId = AppPreferences.getLastPushRecommendationId();

        if (nextId == -1 || nextId + 1 > MAX_NOTIFICATION_ID || nextId < MIN_NOTIFICATION_ID) {
            nextId = MIN_NOTIFICATION_ID;
        } else {
            nextId++;
        }

        // Saved before returning, so the next push continues the cycle even if this one never
        // shows.
        AppPreferences.setLastPushRecommendationId(nextId);

        return nextId;
    }
}
