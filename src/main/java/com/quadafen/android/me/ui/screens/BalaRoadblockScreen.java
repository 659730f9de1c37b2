/*
 * Shows the legal alert from the main feed's app configuration and handles its two buttons. The
 * Presenter subscribes to MainFeedRepo on each load with delivery on the main thread, and it sets
 * up the view only when a view is present and the feed has legal content. The dropView method ends
 * that subscription. Review posts a ScreenState for the legal spec on NavigationBus, and accept
 * stores today's date in AppPreferences before going back in Flow.
 */
package com.quadafen.android.me.ui.screens;

import android.os.Bundle;

import com.mtvn.logoandroid.R;
import com.quadafen.android.me.bus.NavigationBus;
import com.quadafen.android.me.cache.AppPreferences;
import com.quadafen.android.me.choreography.Screen;
import com.quadafen.android.me.interstitial.specs.TitledUrlSpec;
import com.quadafen.android.me.models.feed.MainFeed;
import com.quadafen.android.me.repositories.MainFeedRepo;
import com.quadafen.android.me.state.ScreenState;
import com.quadafen.android.me.ui.views.BalaRoadblockView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Singleton;

import flow.Flow;
import flow.Layout;
import mortar.ViewPresenter;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * The terms roadblock: the main feed's legal alert, with review and accept. Accepting records the
 * date and goes on; review opens the legal screen in its place.
 */
@Layout(R.layout.screen_bala_roadblock)
public class BalaRoadblockScreen extends Screen {

    @Override
    public Class<? extends Screen> b() {
        return BalaRoadblockScreen.class;
    }

    @Override
    public Object getDaggerModule() {
        return new Module();
    }

    /**
     * The module provides nothing of its own; it only lets BalaRoadblockView be injected from the
     * main module's graph.
     */
    @dagger.Module(injects = BalaRoadblockView.class, addsTo = Main.Module.class)
    public static class Module {
    }

    /**
     * Passed to TitledUrlSpec when review is clicked.
     */
    static final String LEGAL_SCREEN_ID = "legal";

    @Singleton
    public static class Presenter extends ViewPresenter<BalaRoadblockView> {
        private final MainFeedRepo mainFeedRepo;
        private final Flow flow;
        private final NavigationBus navigationBus;
        private Subscription feedSubscription;

        @Inject
        public Presenter(MainFeedRepo mainFeedRepo, Flow flow, NavigationBus navigationBus) {
            this.mainFeedRepo = mainFeedRepo;
            this.flow = flow;
            this.navigationBus = navigationBus;
        }

        @Override
        protected void onLoad(Bundle savedInstanceState) {
            super.onLoad(savedInstanceState);
            // A subscription left from an earlier load is ended first, so only one feed
            // subscription updates the view at a time.
            if (feedSubscription != null) {
                feedSubscription.unsubscribe();
            }
            // Every feed emitted while subscribed is delivered on the main thread, and each one
            // with legal content sets up the view again.
            feedSubscription = mainFeedRepo.getMainFeed().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<MainFeed>() {
                @Override
                public void call(MainFeed feed) {
                    // The view can be null if it was dropped before delivery; a feed whose
                    // configuration has no legal entry leaves the view unchanged.
                    if (getView() != null && feed.getAppConfiguration().getLegal() != null) {
                        getView().setupView(feed.getAppConfiguration().getLegal());
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    // Feed unavailable; the view keeps its current content.
                }
            });
        }

        @Override
        public void dropView(BalaRoadblockView view) {
            // The subscription is ended and cleared before super.dropView, so no feed is delivered
            // after the view is gone.
            if (feedSubscription != null) {
                feedSubscription.unsubscribe();
                feedSubscription = null;
            }
            super.dropView(view);
        }

        /** Opens the legal screen over the roadblock, so back returns to it. */
        public void onReviewClicked() {
            navigationBus.navigate(new ScreenState(new TitledUrlSpec(LEGAL_SCREEN_ID)));
        }

        public void onAcceptClicked() {
            // The US locale fixes the stored text to yyyy-MM-dd with ASCII digits whatever the
            // device locale is; the time of day is dropped.
            AppPreferences.setBalaUpdateDate(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
            // Going back leaves the roadblock for whatever screen lies beneath it in Flow's
            // history.
            flow.goBack();
        }
    }
}
