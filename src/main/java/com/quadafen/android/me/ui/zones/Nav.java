/*
 * Provides the navigation drawer zone: a Mortar scope name, an empty Dagger module, and a
 * presenter that drives NavView. The presenter streams the navigation feed from NavFeedRepo into a
 * list adapter that it attaches in onLoad. A click on an entry becomes a ScreenState, which is
 * posted on the NavigationBus and reported to analytics. Alongside the feed, a TVE listener keeps
 * the view's provider logo current. The feed subscription and the listener are set up in onLoad
 * and onResume, and released in onSave, onExitScope and onPause. A feed error posts a retry hook
 * on NetErrorBus.
 */
package com.quadafen.android.me.ui.zones;

import mortar.Blueprint;
import rx.android.schedulers.AndroidSchedulers;
import timber.log.Timber;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.quadafen.android.me.analytics.omniture.reporting.action.ActionReporting;
import com.quadafen.android.me.adapters.base.TypedBindingAdapter;
import com.quadafen.android.me.adapters.lists.NavListAdapter;
import com.quadafen.android.me.bus.NavigationBus;
import com.quadafen.android.me.bus.NetErrorBus;
import com.quadafen.android.me.state.Listeners;
import com.quadafen.android.me.state.ScreenState;
import com.quadafen.android.me.interstitial.specs.BlueprintSpec;
import com.quadafen.android.me.interstitial.specs.TitledUrlSpec;
import com.quadafen.android.me.lifecycle.ConfigurationLifecycle;
import com.quadafen.android.me.lifecycle.LifecyclePresenter;
import com.quadafen.android.me.models.navigation.NavEntry;
import com.quadafen.android.me.models.navigation.NavigationFeed;
import com.quadafen.android.me.repositories.NavFeedRepo;
import com.quadafen.android.me.subscriptions.Subscriptions;
import com.quadafen.android.me.tve.BaseTVEListener;
import com.quadafen.android.me.tve.TVEController;
import com.quadafen.android.me.ui.screens.Main;
import com.quadafen.android.me.ui.views.NavView;
import com.quadafen.android.tveauthcomponent.model.TVEProvider;
import com.quadafen.android.tveauthcomponent.model.TVESubscriber;

import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Singleton;

import mortar.ViewPresenter;
import mortar.MortarScope;

import rx.Observer;
import rx.schedulers.Schedulers;
import rx.Subscription;

public class Nav implements Blueprint {

    @Override
    public String getMortarScopeName() {
        // The name is only the class name, with no per-instance part, unlike WebZone, which
        // appends its url.
        return getClass().getName();
    }

    @Override
    public Object getDaggerModule() {
        return new Module();
    }

    @dagger.Module(injects = { NavView.class, NavFeedRepo.class}, addsTo = Main.Module.class)
    public class Module {
    }

    /**
     * As a singleton, the presenter and its adapter and listener outlive any single NavView that
     * is attached to it.
     */
    @Singleton
    public static class Presenter extends ViewPresenter<NavView> implements ConfigurationLifecycle {

        private final NavFeedRepo navFeedRepo;
        private final TVEController tveController;
        /**
         * Created once per presenter; each onLoad sets it on the new view's RecyclerView and
         * registers the click binder on it again.
         */
        private final NavListAdapter adapter = new NavListAdapter();
        private final NavigationBus navigationBus;
        private final NetErrorBus netErrorBus;
        private Observer<NavigationFeed> feedSubscriber;
        private Subscription subscription;
        /**
         * A single listener instance is kept so that every addListener call has a matching
         * removeListener on the same object.
         */
        private final MvpdLogoListener mvpdListener = new MvpdLogoListener();
        private final LifecyclePresenter lifecyclePresenter;
        private final ActionReporting actionReporting;

        @Inject
        public Presenter(NavFeedRepo navFeedRepo,
                            TVEController tveController,
                            NavigationBus navigationBus,
                            NetErrorBus netErrorBus,
                            LifecyclePresenter lifecyclePresenter,
                            ActionReporting actionReporting) {
            this.navFeedRepo = navFeedRepo;
            this.tveController = tveController;
            this.navigationBus = navigationBus;
            this.netErrorBus = netErrorBus;
            this.lifecyclePresenter = lifecyclePresenter;
            this.actionReporting = actionReporting;
        }

        @Override protected void onEnterScope(MortarScope scope) {
            super.onEnterScope(scope);
            // Hands this presenter and its scope to the lifecycle presenter, which is needed for
            // the ConfigurationLifecycle callbacks below.
            lifecyclePresenter.register(scope, this);
        }

        @Override
        protected void onLoad(Bundle savedInstanceState) {
            super.onLoad(savedInstanceState);
            // Order matters here: loadFeed subscribes whatever feedSubscriber holds, so
            // createFeedSubscriber must run first.
            tveController.addListener(mvpdListener);
            createFeedSubscriber();
            loadFeed();
            getView().getNavRecyclerView().setAdapter(adapter);
            setUpEntryClicks();
        }

        @Override
        protected void onSave(Bundle savedInstanceState) {
            // The feed subscription and TVE listener are released on save and again on scope exit,
            // so both paths leave nothing registered.
            unsubscribeFeed();
            tveController.removeListener(mvpdListener);
            super.onSave(savedInstanceState);
        }

        @Override
        protected void onExitScope() {
            unsubscribeFeed();
            tveController.removeListener(mvpdListener);
            super.onExitScope();
        }

        private void unsubscribeFeed() {
            Subscriptions.unsubscribeAll(subscription);
        }

        private void createFeedSubscriber() {
            // A fresh observer is built on each call; showErrorDialog also calls this before
            // reloading.
            feedSubscriber = new Observer<NavigationFeed>() {
                @Override
                public void onCompleted() {
                    Timber.i("onCompleted");
                }

                @Override
                public void onError(Throwable e) {
                    // Only the message is logged; the error path then offers a retry through
                    // NetErrorBus and does not touch the adapter.
                    Timber.i("onError() e: " + e.getMessage());
                    showErrorDialog();
                }

                @Override
                public void onNext(NavigationFeed navigationFeed) {
                    onFeed(navigationFeed);
                }

                public void onFeed(NavigationFeed feed) {
                    // Each emitted feed replaces the adapter's entries with that feed's navigation
                    // entries.
                    adapter.setNavEntries(feed.getNavigation().getNavEntries());
                }
            };
        }

        private void loadFeed() {
            // The feed is fetched on the io scheduler and delivered on the Android main thread, so
            // the adapter is only updated from the UI thread. The previous subscription reference
            // is overwritten.
            subscription = navFeedRepo.getNavigationFeed()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(feedSubscriber);
        }

        private void setUpEntryClicks() {
            final TypedBindingAdapter.Binder binder = new TypedBindingAdapter.Binder() {
                @Override
                public void onClick(Object obj, View view) {
                    // The cast holds because this binder is registered only for NavEntry, at the
                    // end of this method.
                    final NavEntry entry = (NavEntry) obj;
                    getView().closeDrawer();

                    final BlueprintSpec spec = entry.toBlueprintSpec();
                    // When an entry has no spec, the drawer still closes, but nothing is reported
                    // or posted.
                    if (spec != null) {
                        final ScreenState screenState = new ScreenState(spec);
                        // The label checks run in order, and the first match wins. For example,
                        // "Live Schedule" becomes "LIVE SCHEDULE", which hits the SCHEDULE branch
                        // and gets flag 2, so trackLiveSection is not called. "Live TV" falls
                        // through to the LIVE branch, gets flag 8 and triggers live tracking. Any
                        // other label gets flag 4.
                        final String label = entry.getLabel().toUpperCase(Locale.ROOT);
                        if (label.contains("SCHEDULE")) {
                            if (spec instanceof TitledUrlSpec) {
                                ((TitledUrlSpec) spec).setTitle("Schedule");
                            }
                            screenState.setFlags(2);
                        } else if (label.contains("SEARCH") || label.contains("SETTINGS")) {
                            screenState.setFlags(2);
                        } else if (label.toUpperCase().contains("LIVE")) {
                            screenState.setFlags(8);
                            actionReporting.trackLiveSection("Live");
                        } else {
                            screenState.setFlags(4);
                        }
                        // After the label-based choice, setFlags(2) is called again for targets
                        // whose entity type is "webview".
                        switch (entry.getTarget().getEntityType()) {
                            case "webview":
                                screenState.setFlags(2);
                                break;
                            default:
                                break;
                        }
                        // The section is reported with the upper-cased label, before the state is
                        // posted.
                        reportSection(label);
                        navigationBus.post(screenState);
                    }
                }
            };
            adapter.registerBinder(NavEntry.class, binder);
        }

        private void showErrorDialog() {
            final Listeners listeners = new Listeners();
                // The retry runs when the error UI fires its show callback: a new observer is
                // built and the feed is subscribed again.
                listeners.setShowListener(new Listeners.OnShowListener() {
                @Override
                public void onShow() {
                    createFeedSubscriber();
                    loadFeed();
                }
            });
            netErrorBus.post(listeners);
        }

        /**
         * Each TVE callback that can change the provider refreshes the logo. If the view is gone,
         * the listener unregisters itself instead.
         */
        private class MvpdLogoListener extends BaseTVEListener {

            @Override
            public void initializationCompleted(TVESubscriber subscriber) {
                super.initializationCompleted(subscriber);
                updateMvpdLogo();
            }

            @Override
            public void checkStatusCompleted(TVESubscriber subscriber) {
                Timber.d("checkStatusCompleted");
                updateMvpdLogo();
            }

            @Override
            public void loginCompleted(TVESubscriber subscriber) {
                updateMvpdLogo();
            }

            @Override
            public void logoutCompleted() {
                Timber.d("logoutCompleted");
                // Logout clears the logo without consulting the provider.
                if (getView() != null) {
                    getView().setMvpdLogoUrl(null);
                } else if (tveController != null) {
                    tveController.removeListener(this);
                }
            }

            public void updateMvpdLogo() {
                // There are three cases. With no provider and a view attached, the logo is
                // cleared. With a provider and a view, its cobranding logo url is shown. With no
                // view, the listener is removed.
                final TVEProvider provider = tveController.getProvider();
                if (provider == null && getView() != null) {
                    getView().setMvpdLogoUrl(null);
                } else if (getView() != null){
                    Timber.d("AuthZ completed with provider logo url " + provider.getCobrandingLogoUrl());
                    getView().setMvpdLogoUrl(provider.getCobrandingLogoUrl());
                } else if (tveController != null) {
                    // No view attached any more: stop listening
                    tveController.removeListener(this);
                }
            }
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
        }

        @Override
        public void onConfigurationApplied(Configuration oldConfig) {

        }

        @Override
        public void onResume() {
            // The listener is re-added on resume, and the logo is refreshed right away, so a
            // change made while paused is picked up.
            tveController.addListener(mvpdListener);
            if (mvpdListener != null) {
                mvpdListener.updateMvpdLogo();
            }
        }

        @Override
        public void onPause() {
            // Paired with onResume, and with the removal in onSave and onExitScope.
            tveController.removeListener(mvpdListener);
        }

        private void reportSection(final String title) {
            actionReporting.trackSection(title);
        }
    }
}
