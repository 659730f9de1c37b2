package com.quadafen.android.me.ui.screens;

import com.mtvn.logoandroid.R;
import com.quadafen.android.me.choreography.Screen;

import flow.Layout;

/**
 * A screen of search results, as its screen feed gives them. Its zones show as PagerScreen's tabs.
 */
@Layout(R.layout.screen_pager)
public class SearchScreen extends PagerScreen {

    @Override
    public Class<? extends Screen> b() {
        return SearchScreen.class;
    }
}
