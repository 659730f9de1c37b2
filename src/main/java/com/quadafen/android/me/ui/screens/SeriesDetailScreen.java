package com.quadafen.android.me.ui.screens;

import com.mtvn.logoandroid.R;
import com.quadafen.android.me.choreography.Screen;

import flow.Layout;

/**
 * A series' screen: its zones of episodes and clips. Its zones show as PagerScreen's tabs.
 */
@Layout(R.layout.screen_pager)
public class SeriesDetailScreen extends PagerScreen {

    @Override
    public Class<? extends Screen> b() {
        return SeriesDetailScreen.class;
    }
}
