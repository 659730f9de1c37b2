/*
 * Runs a search whenever the query field fires an editor action. The main feed supplies the search
 * service URL, SearchSpec adds the term and the content types, and the bucket feed fetched from
 * that URL becomes a fresh ItemListAdapter on a grid. The grid's column count and span sizes come
 * from resources. The query is saved in the screen's own arguments bundle, which the module hands
 * to the presenter, so a presenter loaded with no results asks the saved query again. Only the
 * latest search subscription is kept, and it is dropped when the scope exits.
 */
package com.quadafen.android.me.ui.screens;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mtvn.logoandroid.R;
import com.quadafen.android.me.actionbar.ActionBarFactory;
import com.quadafen.android.me.actionbar.ActionBarWrapper;
import com.quadafen.android.me.adapters.base.TypedBindingAdapter;
import com.quadafen.android.me.adapters.lists.ItemListAdapter;
import com.quadafen.android.me.bus.NavigationBus;
import com.quadafen.android.me.choreography.Screen;
import com.quadafen.android.me.interstitial.specs.ContentUrlSpec;
import com.quadafen.android.me.intents.IntentExtras;
import com.quadafen.android.me.layouts.ItemType;
import com.quadafen.android.me.layouts.SpanSizeResolver;
import com.quadafen.android.me.models.contentitems.BaseItem;
import com.quadafen.android.me.models.feed.BucketFeed;
import com.quadafen.android.me.net.VolleyRequestQueue;
import com.quadafen.android.me.repositories.FeedRequests;
import com.quadafen.android.me.repositories.MainFeedRepo;
import com.quadafen.android.me.repositories.specs.SearchSpec;
import com.quadafen.android.me.state.ScreenState;
import com.quadafen.android.me.subscriptions.Subscriptions;
import com.quadafen.android.me.ui.views.ListScreenView;

import java.util.ArrayList;

import javax.inject.Inject;
import javax.inject.Singleton;

import dagger.Provides;
import flow.Flow;
import flow.Layout;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import timber.log.Timber;

/**
 * Search: a submitted query asks the main feed's search service, and its results show as cards in
 * a grid, as a zone's items do; a tapped result opens its screen. With none, it says so.
 */
@Layout(R.layout.screen_search)
public class SearchScreen extends Screen {
    /**
     * Sent as the types filter of every search, as one comma-separated value.
     */
    private static final String TYPES = "series,episode,video,movie,playlist";
    /** The screen's query, kept with the screen while it is on the back stack. */
    private final Bundle arguments = new Bundle();

    @Override
    public Class<? extends Screen> b() {
        return SearchScreen.class;
    }

    @Override
    public Object getDaggerModule() {
        return new Module();
    }

    @dagger.Module(injects = ListScreenView.class, addsTo = Main.Module.class)
    public class Module {

        /**
         * The list view asks for a ListPresenter, and this binding gives it this screen's
         * presenter.
         */
        @Provides
        ListPresenter providePresenter(Presenter presenter) {
            return presenter;
        }

        /**
         * Returns the same bundle every time, so whatever the presenter writes into it stays with
         * the screen.
         */
        @Provides
        Bundle provideArguments() {
            return arguments;
        }
    }

    @Singleton
    public static class Presenter extends ListPresenter {
        private final ActionBarWrapper actionBar;
        private final Flow flow;
        private final MainFeedRepo mainFeedRepo;
        private final VolleyRequestQueue queue;
        private final NavigationBus navigationBus;
        private final Bundle arguments;
        /**
         * Null until the first results arrive; each answer replaces it with a new adapter.
         */
        private ItemListAdapter adapter;
        private Subscription search;

        @Inject
        public Presenter(ActionBarWrapper actionBar, Flow flow, MainFeedRepo mainFeedRepo, VolleyRequestQueue queue,
                         NavigationBus navigationBus, Bundle arguments) {
            this.actionBar = actionBar;
            this.flow = flow;
            this.mainFeedRepo = mainFeedRepo;
            this.queue = queue;
            this.navigationBus = navigationBus;
            this.arguments = arguments;
        }

        @Override
        protected void onLoad(Bundle savedInstanceState) {
            super.onLoad(savedInstanceState);
            actionBar.getActionBar().setConfig(ActionBarFactory.createUpBar(flow, getView().getContext())
                    .setTitle(getView().getContext().getString(R.string.search_title)));
            RecyclerView list = getView().getList();
            int columns = list.getResources().getInteger(R.integer.grid_column_count);
            final SpanSizeResolver spans = new SpanSizeResolver(list.getResources(), columns);
            GridLayoutManager manager = new GridLayoutManager(list.getContext(), columns);
            // The lookup reads the adapter field at call time, so it follows whichever adapter
            // showResults set last.
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return spans.getSpanSize(adapter.getItemViewType(position));
                }
            });
            list.setLayoutManager(manager);
            // On a reload after results, this puts the kept adapter back on the new list.
            list.setAdapter(adapter);
            TextView query = (TextView) getView().findViewById(R.id.search_query);
            // Any editor action runs the search and returns true to consume the event; the text is
            // trimmed, so a field holding only spaces searches nothing.
            query.setOnEditorActionListener((field, action, event) -> {
                search(field.getText().toString().trim());
                return true;
            });
            // Back on this screen, its query is asked again.
            String asked = arguments.getString(IntentExtras.SEARCH_QUERY);
            // The adapter check skips the repeat while results are still held, and the saved text
            // is put back into the field before searching.
            if (adapter == null && asked != null) {
                query.setText(asked);
                search(asked);
            }
        }

        @Override
        protected void onExitScope() {
            Subscriptions.unsubscribeAll(search);
            super.onExitScope();
        }

        /** An empty query searches nothing; the results of a query replace those before. */
        private void search(final String term) {
            if (term.isEmpty()) {
                return;
            }
            // The term is saved before the request, so a search that failed is still asked again
            // when the screen returns.
            arguments.putString(IntentExtras.SEARCH_QUERY, term);
            // The previous request is dropped first, so only the newest query's subscription is
            // held.
            Subscriptions.unsubscribeAll(search);
            // The main feed comes first because the search service URL is in its app
            // configuration; for example, the term "news" builds a spec with "news" and TYPES on
            // that URL.
            search = mainFeedRepo.getMainFeed()
                    .flatMap(feed -> FeedRequests.fetch(queue, new SearchSpec().setSearchTerm(term).setTypes(TYPES)
                            .buildSpec(feed.getAppConfiguration().getSearchServiceUrl()).getUrl(), BucketFeed.class))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::showResults, error -> Timber.w(error, "No search results for %s", term));
        }

        private void showResults(BucketFeed feed) {
            adapter = new ItemListAdapter();
            adapter.setHeaderPosition(R.layout.item_no_search_results);
            TypedBindingAdapter.Binder<BaseItem> open = new TypedBindingAdapter.Binder<BaseItem>() {
                @Override
                public void onClick(BaseItem item, View view) {
                    navigationBus.post(new ScreenState(new ContentUrlSpec().fromItem(item)));
                }
            };
            // The same click binder is registered for every item type's model class, so any result
            // opens through its content URL.
            for (ItemType type : ItemType.values()) {
                adapter.registerBinder((Class<BaseItem>) type.getModelClass(), open);
            }
            // Missing data or missing items become an empty page rather than null.
            adapter.addPage(feed.getData() != null && feed.getData().getItems() != null
                    ? feed.getData().getItems() : new ArrayList<BaseItem>());
            // The answer can arrive while no view is attached; the adapter is then kept, and
            // onLoad sets it on the next view.
            if (getView() != null) {
                getView().getList().setAdapter(adapter);
            }
        }
    }
}
