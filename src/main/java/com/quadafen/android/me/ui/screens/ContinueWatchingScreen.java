/*
 * Lists the repo's continue-watching items in the shared list layout. The module binds this
 * screen's Presenter as the ListPresenter that ListScreenView is injected with. The presenter
 * builds one ItemListAdapter and registers a click binder for ContinueWatchItem. On each load it
 * sets an up bar with the title from resources, fills the adapter from ContinueWatchingRepo once
 * and attaches the adapter to the list.
 */
package com.quadafen.android.me.ui.screens;

import android.os.Bundle;
import android.view.View;

import com.mtvn.logoandroid.R;
import com.quadafen.android.me.actionbar.ActionBarFactory;
import com.quadafen.android.me.actionbar.ActionBarWrapper;
import com.quadafen.android.me.adapters.base.TypedBindingAdapter;
import com.quadafen.android.me.adapters.lists.ItemListAdapter;
import com.quadafen.android.me.bus.NavigationBus;
import com.quadafen.android.me.choreography.Screen;
import com.quadafen.android.me.state.ScreenState;
import com.quadafen.android.me.interstitial.specs.ContentUrlSpec;
import com.quadafen.android.me.layouts.ItemType;
import com.quadafen.android.me.models.contentitems.BaseItem;
import com.quadafen.android.me.models.local.ContinueWatchItem;
import com.quadafen.android.me.repositories.ContinueWatchingRepo;
import com.quadafen.android.me.ui.views.ListScreenView;

import java.util.ArrayList;

import javax.inject.Inject;
import javax.inject.Singleton;

import dagger.Provides;
import flow.Flow;
import flow.Layout;

/**
 * The items the user is watching, with how far in; tapping one opens its video screen, which
 * resumes it. With none yet, it says so.
 */
@Layout(R.layout.screen_list)
public class ContinueWatchingScreen extends Screen {

    @Override
    public Class<? extends Screen> b() {
        return ContinueWatchingScreen.class;
    }

    @Override
    public Object getDaggerModule() {
        return new Module();
    }

    @dagger.Module(injects = ListScreenView.class, addsTo = Main.Module.class)
    public static class Module {

        /**
         * Lets ListScreenView ask for the general ListPresenter and get this screen's singleton
         * presenter.
         */
        @Provides
        ListPresenter providePresenter(Presenter presenter) {
            return presenter;
        }
    }

    @Singleton
    public static class Presenter extends ListPresenter {
        private final ActionBarWrapper actionBar;
        private final Flow flow;
        private final ContinueWatchingRepo repo;
        /**
         * Created with the singleton presenter, so the adapter and its loaded page outlive each
         * view and are attached again on every load.
         */
        private final ItemListAdapter adapter = new ItemListAdapter();

        @Inject
        public Presenter(ActionBarWrapper actionBar, Flow flow, ContinueWatchingRepo repo, final NavigationBus navigationBus) {
            this.actionBar = actionBar;
            this.flow = flow;
            this.repo = repo;
            // The empty continue-watching layout id is given to the adapter once, when the
            // presenter is built.
            adapter.setHeaderPosition(R.layout.item_empty_continue_watching);
            adapter.registerBinder(ContinueWatchItem.class, new TypedBindingAdapter.Binder<ContinueWatchItem>() {
                @Override
                public void onClick(ContinueWatchItem item, View view) {
                    // The entity type comes from the item's id through ItemType.fromMgId, and the
                    // short id picks the content; the ScreenState goes out on NavigationBus rather
                    // than through Flow.
                    navigationBus.post(new ScreenState(new ContentUrlSpec().withEntityType(ItemType.fromMgId(item.getId())).withShortId(item.getShortId())));
                }
            });
        }

        @Override
        protected void onLoad(Bundle savedInstanceState) {
            super.onLoad(savedInstanceState);
            actionBar.getActionBar().setConfig(ActionBarFactory.createUpBar(flow, getView().getContext())
                    .setTitle(getView().getContext().getString(R.string.continue_watching_title)));
            // Only a load that finds the adapter empty copies the repo's items into a new list;
            // later loads keep that page instead of adding it twice.
            if (adapter.getDataCount() == 0) {
                adapter.addPage(new ArrayList<BaseItem>(repo.getItems()));
            }
            getView().getList().setAdapter(adapter);
        }
    }
}
