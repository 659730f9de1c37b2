/*
 * Publishes up to two recommendations through RecommendationPublisher each time the service is
 * started: one from the first item of the main bucket feed when that item is a promotion, and one
 * from the first stored continue-watching item. Repositories are injected in the constructor
 * before any intent arrives, and onHandleIntent runs the two steps in order on the IntentService
 * worker thread. The feed subscription uses immediate schedulers so its callbacks run on that
 * worker thread.
 */
package com.quadafen.android.me.tv.services;

import android.app.IntentService;
import android.content.Intent;

import com.quadafen.android.me.MainApplication;
import com.quadafen.android.me.cache.FeedCache;
import com.quadafen.android.me.subscriptions.NoOpSubscriber;
import com.quadafen.android.me.models.contentitems.BaseItem;
import com.quadafen.android.me.models.contentitems.PromotionItem;
import com.quadafen.android.me.models.feed.BucketFeed;
import com.quadafen.android.me.models.local.ContinueWatchItem;
import com.quadafen.android.me.models.local.RecommendationItem;
import com.quadafen.android.me.repositories.BucketFeedRepo;
import com.quadafen.android.me.repositories.ContinueWatchingRepo;
import com.quadafen.android.me.repositories.specs.ResolvedUrlSpec;
import com.quadafen.android.me.tv.push.RecommendationPublisher;

import java.util.List;

import javax.inject.Inject;

import rx.schedulers.Schedulers;

public class TVRecommendationsService extends IntentService {

    /**
     * IntentService uses this name for its worker thread; the no-argument constructor passes it.
     */
    public static final String SERVICE_NAME = "com.example.tvapp." + TVRecommendationsService.class.getSimpleName();
    /**
     * Distinct type values handed to showRecommendation, one per kind of recommendation.
     */
    private static final int PROMOTION_PUSH_TYPE = 0;
    private static final int CONTINUE_WATCHING_PUSH_TYPE = 1;

    @Inject ContinueWatchingRepo continueWatchingRepo;
    @Inject FeedCache feedCache;
    @Inject BucketFeedRepo bucketFeedRepo;

    /**
     * The system creates the service through this public no-argument constructor.
     */
    public TVRecommendationsService() {
        this(SERVICE_NAME);
    }

    public TVRecommendationsService(String name) {
        super(name);
        // Injection here fills the three repository fields before onHandleIntent can use them.
        MainApplication.inject(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The promotion step runs first; the continue-watching step runs afterwards whether or not
        // a promotion was found.
        loadPromotionFeed();
        pushContinueWatching();
    }

    private void loadPromotionFeed() {
        String mainContentFeed = this.feedCache.getFeedUrl();
        ResolvedUrlSpec resolvedUrlSpec = new ResolvedUrlSpec(mainContentFeed);
        // With immediate schedulers, subscription and delivery of onNext happen on the calling
        // worker thread rather than on another thread.
        bucketFeedRepo.getBucketFeed(resolvedUrlSpec)
                .subscribeOn(Schedulers.immediate())
                .observeOn(Schedulers.immediate())
                .subscribe(new NoOpSubscriber() {

                    @Override
                    public void onNext(Object o) {
                        // The subscriber is untyped, so each emission is cast to BucketFeed here.
                        handleFeed((BucketFeed) o);
                    }

                    public void handleFeed(BucketFeed bucketFeed) {
                        List<BaseItem> tvItemList = bucketFeed.getTvItems();
                        // Only the first TV item is looked at, and only a PromotionItem is pushed;
                        // an empty list or any other first item pushes nothing.
                        if (tvItemList.size() > 0){
                            BaseItem item = tvItemList.get(0);
                            if (item instanceof PromotionItem){
                                pushPromotion((PromotionItem)item);
                            }
                        }
                    }
                });
    }

    private void pushPromotion(PromotionItem promotion){
        RecommendationItem recommendationItem = RecommendationItem.from(promotion, this);
        // RecommendationItem.from can return null, and then nothing is shown.
        if(recommendationItem != null) {
            RecommendationPublisher recommendationPublisher = new RecommendationPublisher(getApplicationContext());
            recommendationPublisher.showRecommendation(recommendationItem, PROMOTION_PUSH_TYPE);
        }
    }

    private void pushContinueWatching(){
        List<ContinueWatchItem> items = continueWatchingRepo.getItems();
        // A null or empty list pushes nothing; otherwise only the first item becomes a
        // recommendation.
        if (items != null && items.size() > 0){
            RecommendationItem recommendationItem = RecommendationItem.from(items.get(0), this);
            // A new publisher is built per push, using the application context rather than the
            // service itself.
            RecommendationPublisher recommendationPublisher = new RecommendationPublisher(getApplicationContext());
            recommendationPublisher.showRecommendation(recommendationItem, CONTINUE_WATCHING_PUSH_TYPE);
        }
    }

}
