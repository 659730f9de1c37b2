package com.quadafen.android.me.ui.screens;

import android.os.Bundle;

import com.mtvn.logoandroid.R;
import com.quadafen.android.me.actionbar.ActionBarFactory;
import com.quadafen.android.me.actionbar.ActionBarWrapper;
import com.quadafen.android.me.adapters.lists.ItemListAdapter;
import com.quadafen.android.me.choreography.Screen;
import com.quadafen.android.me.ui.views.ListScreenView;

import javax.inject.Inject;
import javax.inject.Singleton;

import dagger.Provides;
import flow.Flow;
import flow.Layout;

/**
 * The items the user is watching; with none yet, it says so.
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

        @Provides
        ListPresenter providePresenter(Presenter presenter) {
            return presenter;
        }
    }

    @Singleton
    public static class Presenter extends ListPresenter {
        private final ActionBarWrapper actionBar;
        private final Flow flow;
        private final ItemListAdapter adapter = new ItemListAdapter();

        @Inject
        public Presenter(ActionBarWrapper actionBar, Flow flow) {
            this.actionBar = actionBar;
            this.flow = flow;
            adapter.setHeaderPosition(R.layout.item_empty_continue_watching);
        }

        @Override
        protected void onLoad(Bundle savedInstanceState) {
            super.onLoad(savedInstanceState);
            actionBar.getActionBar().setConfig(ActionBarFactory.createUpBar(flow, getView().getContext())
                    .setTitle(getView().getContext().getString(R.string.continue_watching_title)));
            getView().getList().setAdapter(adapter);
        }
    }
}
