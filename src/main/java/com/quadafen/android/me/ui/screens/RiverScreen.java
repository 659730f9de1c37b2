/*
 * Uses the river layout and a module that injects RiverView, reading the same "screen_feed"
 * argument through getArguments. PagerScreen's presenter therefore sees a RiverView and scrolls
 * its header as well.
 */
package com.quadafen.android.me.ui.screens;

import com.mtvn.logoandroid.R;
import com.quadafen.android.me.choreography.Screen;
import com.quadafen.android.me.models.feed.ScreenFeed;
import com.quadafen.android.me.ui.views.RiverView;

import dagger.Provides;
import flow.Layout;

/**
 * A screen of a screen feed with a header over its zones' tabs.
 */
@Layout(R.layout.screen_river)
public class RiverScreen extends PagerScreen {

    @Override
    public Class<? extends Screen> b() {
        return RiverScreen.class;
    }

    @Override
    public Object getDaggerModule() {
        return new RiverModule();
    }

    @dagger.Module(injects = RiverView.class, addsTo = Main.Module.class)
    public class RiverModule {

        @Provides
        ScreenFeed provideFeed() {
            return (ScreenFeed) getArguments().getParcelable("screen_feed");
        }
    }
}
