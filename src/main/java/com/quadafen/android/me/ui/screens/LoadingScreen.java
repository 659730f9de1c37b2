/*
 * Loads the navigation feed when the view loads and opens the first navigation entry that yields a
 * blueprint spec, by posting a screen state for it on the navigation bus. The feed is fetched on
 * the io scheduler and handled on the main thread. A failure posts a listener set to the network
 * error bus, and the show listener in that set calls load again. The presenter keeps one
 * subscription, which it drops before each new load and when the scope exits.
 */
package com.quadafen.android.me.ui.screens;

import android.content.Context;
import android.os.Bundle;

import com.mtvn.logoandroid.R;
import com.quadafen.android.me.bus.NavigationBus;
import com.quadafen.android.me.bus.NetErrorBus;
import com.quadafen.android.me.interstitial.specs.BlueprintSpec;
import com.quadafen.android.me.models.navigation.NavEntryWrapper;
import com.quadafen.android.me.models.navigation.NavigationFeed;
import com.quadafen.android.me.repositories.NavFeedRepo;
import com.quadafen.android.me.state.Listeners;
import com.quadafen.android.me.state.ScreenState;
import com.quadafen.android.me.subscriptions.Subscriptions;
import com.quadafen.android.me.ui.views.LoadingView;

import javax.inject.Inject;
import javax.inject.Singleton;

import flow.Layout;
import mortar.Blueprint;
import mortar.ViewPresenter;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The first screen: it loads the navigation feed and opens its first entry. A failure goes to the
 * network error dialog, whose retry loads again.
 */
@Layout(R.layout.screen_loading)
public class LoadingScreen implements Blueprint {

    /**
     * The scope name is the class name, the same for every LoadingScreen instance.
     */
    @Override
    public String getMortarScopeName() {
        return getClass().getName();
    }

    @Override
    public Object getDaggerModule() {
        return new Module();
    }

    /**
     * Adds no bindings of its own; the presenter's repo and buses come from Main's module and the
     * graphs it adds to.
     */
    @dagger.Module(injects = LoadingView.class, addsTo = Main.Module.class)
    public static class Module {
    }

    @Singleton
    public static class Presenter extends ViewPresenter<LoadingView> {
        private final NavFeedRepo navFeedRepo;
        private final NavigationBus navigationBus;
        private final NetErrorBus netErrorBus;
        /**
         * The current feed fetch; it is null before the first load.
         */
        private Subscription subscription;

        @Inject
        public Presenter(NavFeedRepo navFeedRepo, NavigationBus navigationBus, NetErrorBus netErrorBus) {
            this.navFeedRepo = navFeedRepo;
            this.navigationBus = navigationBus;
            this.netErrorBus = netErrorBus;
        }

        @Override
        protected void onLoad(Bundle savedInstanceState) {
            super.onLoad(savedInstanceState);
            // Every onLoad starts a fetch, including a load for a recreated view.
            load();
        }

        @Override
        protected void onExitScope() {
            Subscriptions.unsubscribeAll(subscription);
            super.onExitScope();
        }

        private void load() {
            // The previous fetch is dropped first, so a retry from the error dialog replaces it
            // instead of adding a second subscription.
            Subscriptions.unsubscribeAll(subscription);
            subscription = navFeedRepo.getNavigationFeed()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<NavigationFeed>() {
                        @Override
                        public void onNext(NavigationFeed feed) {
                            openFirstEntry(feed);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // The error dialog receives listeners whose show callback calls load,
                            // so retrying runs the whole fetch again with a new observer.
                            Listeners listeners = new Listeners();
                            listeners.setShowListener(new Listeners.OnShowListener() {
                                @Override
                                public void onShow() {
                                    load();
                                }
                            });
                            netErrorBus.post(listeners);
                        }

                        // Nothing is needed on completion because the feed was already handled in
                        // onNext.
                        @Override
                        public void onCompleted() {
                        }
                    });
        }

        /**
         * Entries are walked in feed order, and only the first one whose spec is not null is
         * posted; with no such entry nothing is posted and this screen stays up.
         */
        private void openFirstEntry(NavigationFeed feed) {
            for (NavEntryWrapper wrapper : feed.getNavigation().getNavEntries()) {
                BlueprintSpec spec = wrapper.getNavEntry().toBlueprintSpec();
                if (spec != null) {
                    ScreenState state = new ScreenState(spec);
                    state.setFlags(ScreenState.FLAG_FOUR);
                    navigationBus.post(state);
                    return;
                }
            }
        }
    }
}
