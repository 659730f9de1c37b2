/*
 * Receives its arguments bundle through setArguments and provides the screen feed stored under
 * "screen_feed" to the pager view's presenter. The presenter titles the toolbar with the feed's
 * screen and passes the screen's zones to a tab adapter on the view. The adapter depends on the
 * layout: if a video_meta panel is found, that panel and the tab strip scroll with the page.
 * Otherwise the toolbar is overlaid and a header scroller moves the toolbar, the tab strip and a
 * river view's header. Subclasses reuse this presenter and change the layout, the class from b,
 * and sometimes the module.
 */
package com.quadafen.android.me.ui.screens;

import android.os.Bundle;
import android.view.View;

import com.mtvn.logoandroid.R;
import com.quadafen.android.me.actionbar.ActionBarConfig;
import com.quadafen.android.me.actionbar.ActionBarWrapper;
import com.quadafen.android.me.actionbar.ActionBarPosition;
import com.quadafen.android.me.actionbar.state.HeaderScroller;
import com.quadafen.android.me.actionbar.state.ScreenType;
import com.quadafen.android.me.adapters.lists.ScrollTrackingAdapter;
import com.quadafen.android.me.adapters.tabs.ScrollAwareTabAdapter;
import com.quadafen.android.me.choreography.BundleReceiver;
import com.quadafen.android.me.choreography.Screen;
import com.quadafen.android.me.models.feed.ScreenFeed;
import com.quadafen.android.me.motion.ViewPairScroller;
import com.quadafen.android.me.ui.views.PagerView;
import com.quadafen.android.me.ui.views.RiverView;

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
    /**
     * Null until setArguments runs; the module's provider reads it without a null check, so the
     * arguments must be set before the scope's graph is built.
     */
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
        // The name joins b's class name and the screen id, so screens of one class showing
        // different feeds get separate scopes; for example id "abc" gives
        // "com.quadafen.android.me.ui.screens.PagerScreen abc".
        ScreenFeed feed = args != null ? (ScreenFeed) args.getParcelable("screen_feed") : null;
        return b().getName() + " " + (feed != null && feed.getScreen() != null ? feed.getScreen().getId() : "");
    }

    @Override
    public Object getDaggerModule() {
        return new Module();
    }

    /**
     * The module is non-static so its provider can read the enclosing screen's args.
     */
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

        @Inject
        public Presenter(ScreenFeed feed, ActionBarWrapper actionBar) {
            this.feed = feed;
            this.actionBar = actionBar;
        }

        @Override
        protected void onLoad(Bundle savedInstanceState) {
            super.onLoad(savedInstanceState);
            PagerView view = getView();
            ActionBarConfig config = new ActionBarConfig(view.getContext()).setTitle(feed.getScreen().getTitle());
            // The search starts at the parent because the panel, when present, sits outside the
            // pager view among the parent's descendants.
            View videoMeta = ((View) view.getParent()).findViewById(R.id.video_meta);
            if (videoMeta != null) {
                // On a video screen the title panel and the tab strip slide up with the list.
                actionBar.getActionBar().setConfig(config);
                ScrollTrackingAdapter adapter = new ScrollTrackingAdapter(new ViewPairScroller(videoMeta, view.getTabStrip()));
                adapter.setZones(feed.getScreen().getZonesFromWrapper());
                view.setAdapter(adapter, adapter.getPageChangeListener());
                // Returning here keeps the overlay position and the header scroller below off
                // video screens.
                return;
            }
            // Only screens without a video panel get the overlay position for the toolbar.
            actionBar.getActionBar().setConfig(config.setPosition(ActionBarPosition.OVERLAY));
            // The toolbar, tab strip and header slide away as a page's list scrolls.
            HeaderScroller.Builder scroller = new HeaderScroller.Builder(actionBar,
                    view instanceof RiverView ? ScreenType.RIVER : ScreenType.PAGER, view.getContext())
                    .setTabStrip(view.getTabStrip());
            // Only a river view has a header to scroll; a plain pager moves just the toolbar and
            // the tab strip.
            if (view instanceof RiverView) {
                scroller.setHeader(((RiverView) view).getHeader());
            }
            ScrollAwareTabAdapter adapter = new ScrollAwareTabAdapter(scroller.build());
            adapter.setZones(feed.getScreen().getZonesFromWrapper());
            view.setAdapter(adapter, adapter.getPageChangeListener());
        }
    }
}
