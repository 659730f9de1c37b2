/*
 * Shows one zone's items in a grid and fills it page by page. GridZone is the screen blueprint: it
 * keeps the arguments and zone id handed to it, gives each zone its own scope name, and supplies a
 * module whose presenter lives once per scope. GridPresenter sets up the grid the first time a
 * view loads. It then subscribes to the bucket repository's page and error streams, starts loading
 * the zone's data source, and asks for more pages as the user nears the end. Click binders,
 * registered when the presenter is built, post navigation screens to the bus.
 */
package com.quadafen.android.me.ui.zones;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mtvn.logoandroid.R;
import com.quadafen.android.me.adapters.base.TypedBindingAdapter;
import com.quadafen.android.me.adapters.lists.ItemListAdapter;
import com.quadafen.android.me.analytics.omniture.reporting.action.ActionReporting;
import com.quadafen.android.me.analytics.omniture.reporting.search.SearchReporting;
import com.quadafen.android.me.bus.LocalBus;
import com.quadafen.android.me.bus.NavigationBus;
import com.quadafen.android.me.bus.RotationBus;
import com.quadafen.android.me.choreography.BundleReceiver;
import com.quadafen.android.me.choreography.ZoneIdReceiver;
import com.quadafen.android.me.interstitial.specs.ContentUrlSpec;
import com.quadafen.android.me.interstitial.specs.LabelUrlSpec;
import com.quadafen.android.me.layouts.ItemType;
import com.quadafen.android.me.layouts.SpanSizeResolver;
import com.quadafen.android.me.lifecycle.LifecyclePresenter;
import com.quadafen.android.me.models.contentitems.BaseItem;
import com.quadafen.android.me.models.contentitems.PlayableItem;
import com.quadafen.android.me.models.contentitems.PromotionItem;
import com.quadafen.android.me.models.feed.BucketFeed;
import com.quadafen.android.me.models.feed.Zone;
import com.quadafen.android.me.repositories.NowPlayingRepo;
import com.quadafen.android.me.repositories.PaginableBucketRepo;
import com.quadafen.android.me.state.ScreenState;
import com.quadafen.android.me.subscriptions.Subscriptions;
import com.quadafen.android.me.ui.c.ThresholdScrollListener;
import com.quadafen.android.me.ui.elements.ErrorRetryViewHolder;
import com.quadafen.android.me.ui.views.GridZoneView;

import javax.inject.Inject;
import javax.inject.Provider;
import javax.inject.Singleton;

import dagger.Provides;
import flow.Layout;
import mortar.Blueprint;
import mortar.ViewPresenter;
import rx.Subscription;
import rx.functions.Action1;

/**
 * A zone of items in a grid: the pages of its data source, loaded as the list nears its end. An
 * item opens its content; a promotion opens its link; after a failure, retry loads the page again.
 */
@Layout(R.layout.zone_grid)
public class GridZone implements Blueprint, BundleReceiver, ZoneIdReceiver {
    /**
     * Set through setArguments before the module is used; while it is null the module hands out an
     * empty Bundle instead.
     */
    private Bundle args;
    private String zoneId;

    @Override
    public void setArguments(Bundle args) {
        this.args = args;
    }

    @Override
    public void setZoneId(String id) {
        this.zoneId = id;
    }

    @Override
    public String getMortarScopeName() {
        // Each zone gets its own scope: with zone id "top" the name is the class name, a space,
        // then "top". A zone whose id was never set gets a name ending in "null", and every such
        // zone shares it.
        return getClass().getName() + " " + zoneId;
    }

    @Override
    public Object getDaggerModule() {
        return new Module();
    }

    /**
     * An inner class, not a static one, so its providers can read the enclosing zone's args and
     * check that zone's runtime type.
     */
    @dagger.Module(injects = GridZoneView.class, addsTo = com.quadafen.android.me.ui.screens.Main.Module.class)
    public class Module {

        @Provides
        Bundle provideArgs() {
            // With no arguments there is no "zone" entry, so onLoad subscribes to the streams but
            // starts no load.
            return args != null ? args : new Bundle();
        }

        /**
         * A singleton within this zone's scope, so a recreated or reattached view gets the same
         * presenter, adapter and subscriptions.
         */
        @Provides
        @Singleton
        GridPresenter providePresenter(Provider<OneColumnGridZone.OneColumnGridPresenter> oneColumn,
                                       Bundle args, PaginableBucketRepo bucketRepo, NavigationBus navigationBus,
                                       LocalBus localBus, LifecyclePresenter lifecyclePresenter,
                                       NowPlayingRepo nowPlayingRepo, RotationBus rotationBus,
                                       SearchReporting searchReporting, ActionReporting actionReporting) {
            // A one-column zone takes its presenter from the graph; every other zone gets a plain
            // GridPresenter built here.
            if (GridZone.this instanceof OneColumnGridZone) {
                return oneColumn.get();
            }
            return new GridPresenter(args, bucketRepo, navigationBus, localBus, lifecyclePresenter,
                    nowPlayingRepo, rotationBus, searchReporting, actionReporting);
        }
    }

    public static class GridPresenter extends ViewPresenter<GridZoneView> {
        private final Bundle args;
        private final PaginableBucketRepo bucketRepo;
        private final NavigationBus navigationBus;
        private final LocalBus localBus;
        private final LifecyclePresenter lifecyclePresenter;
        private final NowPlayingRepo nowPlayingRepo;
        private final RotationBus rotationBus;
        private final SearchReporting searchReporting;
        private final ActionReporting actionReporting;
        /**
         * Belongs to the presenter rather than the view, so a new RecyclerView is given the items
         * already loaded.
         */
        private final ItemListAdapter adapter = new ItemListAdapter();
        /**
         * Null until the first onLoad; it also marks that the first load has already been started.
         */
        private Subscription pages;
        private Subscription errors;

        public GridPresenter(Bundle args, PaginableBucketRepo bucketRepo, NavigationBus navigationBus,
                             LocalBus localBus, LifecyclePresenter lifecyclePresenter,
                             NowPlayingRepo nowPlayingRepo, RotationBus rotationBus,
                             SearchReporting searchReporting, ActionReporting actionReporting) {
            this.args = args;
            this.bucketRepo = bucketRepo;
            this.navigationBus = navigationBus;
            this.localBus = localBus;
            this.lifecyclePresenter = lifecyclePresenter;
            this.nowPlayingRepo = nowPlayingRepo;
            this.rotationBus = rotationBus;
            this.searchReporting = searchReporting;
            this.actionReporting = actionReporting;
            // Binders are registered before any view exists, so every row bound later already has
            // its click handler.
            registerClicks();
        }

        protected int getColumnCount(final Resources resources) {
            return resources.getInteger(R.integer.grid_column_count);
        }

        @Override
        protected void onLoad(Bundle savedInstanceState) {
            super.onLoad(savedInstanceState);
            // onLoad runs on every view attach, so the setup below is guarded to run once per
            // list, and the loading once per presenter.
            final RecyclerView recycler = getView().getRecyclerView();
            // A list already set up keeps its adapter, which its pager may have wrapped in a spacer.
            if (recycler.getAdapter() == null) {
                int columns = getColumnCount(recycler.getResources());
                final SpanSizeResolver spans = new SpanSizeResolver(recycler.getResources(), columns);
                GridLayoutManager manager = new GridLayoutManager(recycler.getContext(), columns);
                // The spinner, error and featured-promo rows take the whole width.
                manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // The span is resolved per position at layout time, so rows that paging
                        // adds later get the right span without rebuilding the lookup.
                        return spans.getSpanSize(adapter.getItemViewType(position));
                    }
                });
                recycler.setLayoutManager(manager);
                recycler.setAdapter(adapter);
                // The next page is asked for a few items before the end.
                recycler.addOnScrollListener(new ThresholdScrollListener() {
                    @Override
                    public void onLoadMore() {
                        // Does nothing when the repo reports no further page or a load already
                        // running, so repeated scroll callbacks near the end post nothing.
                        if (bucketRepo.hasNextPage() && !bucketRepo.isLoading()) {
                            // The list may not change while it scrolls, so the spinner row is added after.
                            recycler.post(() -> {
                                // Checked again when the posted task runs, since a retry or an
                                // earlier task may have started a load in between. The spinner row
                                // is added before the request.
                                if (!bucketRepo.isLoading()) {
                                    adapter.startLoading();
                                    bucketRepo.loadNextPage();
                                }
                            });
                        }
                    }
                });
            }
            // Runs only on this presenter's first onLoad. Subscribing comes before the load, so a
            // page the repository publishes straight away still reaches the adapter.
            if (pages == null) {
                subscribePages();
                Zone zone = args.getParcelable("zone");
                // Without a "zone" parcelable nothing is loaded, and because pages is already set,
                // later loads of the view don't try again.
                if (zone != null) {
                    adapter.startLoading();
                    bucketRepo.load(zone.getDataSource());
                }
            }
        }

        @Override
        protected void onExitScope() {
            // Releases both streams, so the repository stops calling into this presenter's adapter
            // once the scope is gone.
            Subscriptions.unsubscribeAll(pages, errors);
            super.onExitScope();
        }

        private void subscribePages() {
            pages = bucketRepo.observePages().subscribe(new Action1<BucketFeed>() {
                @Override
                public void call(BucketFeed feed) {
                    // Every page, even an empty one, first clears the spinner or error row. A feed
                    // whose data or item list is null adds no items.
                    adapter.showDefault();
                    if (feed.getData() != null && feed.getData().getItems() != null) {
                        adapter.addPage(feed.getData().getItems());
                    }
                }
            });
            errors = bucketRepo.observeErrors().subscribe(new Action1<Throwable>() {
                @Override
                public void call(Throwable error) {
                    // Any error switches the adapter to its error row; the retry binder for that
                    // row is registered in registerClicks.
                    adapter.showError();
                }
            });
        }

        private void registerClicks() {
            TypedBindingAdapter.Binder<BaseItem> openContent = new TypedBindingAdapter.Binder<BaseItem>() {
                // Only a playable item's screen gets the zone id from the "zone" argument; every
                // other item is given a null zone id.
                @Override
                public void onClick(BaseItem item, View view) {
                    // A playable item's screen plays on through the rest of this zone.
                    navigationBus.post(new ScreenState(new ContentUrlSpec().fromItem(item).withZoneId(item instanceof PlayableItem ? ((Zone) args.getParcelable("zone")).getId() : null)));
                }
            };
            // Every item type except promotions opens its content, registered under its model
            // class.
            for (ItemType type : ItemType.values()) {
                if (type != ItemType.PROMOTION) {
                    adapter.registerBinder((Class<BaseItem>) type.getModelClass(), openContent);
                }
            }
            // Retry shows the spinner again and asks for the next page, the same request that
            // scrolling makes.
            adapter.registerBinder(ErrorRetryViewHolder.class, new TypedBindingAdapter.Binder<ErrorRetryViewHolder>() {
                @Override
                public void onClick(ErrorRetryViewHolder holder, View view) {
                    adapter.startLoading();
                    bucketRepo.loadNextPage();
                }
            });
            // Promotions are registered separately, after the loop that skipped them. A promotion
            // with no deeplink does nothing when clicked.
            adapter.registerBinder(PromotionItem.class, new TypedBindingAdapter.Binder<PromotionItem>() {
                @Override
                public void onClick(PromotionItem item, View view) {
                    if (item.getDeeplink() != null) {
                        navigationBus.post(new ScreenState(new LabelUrlSpec(item.getDeeplink())));
                    }
                }
            });
        }
    }
}
