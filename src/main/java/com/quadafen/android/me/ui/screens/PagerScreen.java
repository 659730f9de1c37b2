package com.quadafen.android.me.ui.screens;

import android.os.Bundle;

import com.mtvn.logoandroid.R;
import com.quadafen.android.me.actionbar.ActionBarConfig;
import com.quadafen.android.me.actionbar.ActionBarWrapper;
import com.quadafen.android.me.adapters.lists.TabPagerAdapter;
import com.quadafen.android.me.choreography.BundleReceiver;
import com.quadafen.android.me.choreography.Screen;
import com.quadafen.android.me.models.feed.ScreenFeed;
import com.quadafen.android.me.ui.views.PagerView;

import javax.inject.Inject;
import javax.inject.Singleton;

import dagger.Provides;
import flow.Layout;
import mortar.ViewPresenter;

/**
 * A screen of a screen feed whose zones are tabs.
 */
@Layout(R.layout.screen_pager)
public class PagerScreen extends Screen implements BundleReceiver {
    private Bundle args;

    @Override
    public void setArguments(Bundle args) {
        this.args = args;
    }

    Bundle getArguments() {
        return args;
    }

    @Override
    public Class<? extends Screen> b() {
        return PagerScreen.class;
    }

    @Override
    public String getMortarScopeName() {
        ScreenFeed feed = args != null ? (ScreenFeed) args.getParcelable("screen_feed") : null;
        return b().getName() + " " + (feed != null && feed.getScreen() != null ? feed.getScreen().getId() : "");
    }

    @Override
    public Object getDaggerModule() {
        return new Module();
    }

    @dagger.Module(injects = PagerView.class, addsTo = Main.Module.class)
    public class Module {

        @Provides
        ScreenFeed provideFeed() {
            return args.getParcelable("screen_feed");
        }
    }

    @Singleton
    public static class Presenter extends ViewPresenter<PagerView> {
        private final ScreenFeed feed;
        private final ActionBarWrapper actionBar;
        private final TabPagerAdapter adapter = new TabPagerAdapter();

        @Inject
        public Presenter(ScreenFeed feed, ActionBarWrapper actionBar) {
            this.feed = feed;
            this.actionBar = actionBar;
        }

        @Override
        protected void onLoad(Bundle savedInstanceState) {
            super.onLoad(savedInstanceState);
            actionBar.getActionBar().setConfig(new ActionBarConfig(getView().getContext()).setTitle(feed.getScreen().getTitle()));
            adapter.setZones(feed.getScreen().getZonesFromWrapper());
            getView().setAdapter(adapter);
        }
    }
}
