package com.quadafen.android.me.ui.screens;

import com.mtvn.logoandroid.R;
import com.quadafen.android.me.choreography.Screen;

import flow.Layout;

/**
 * The live channel's screen: its schedule zones. Its zones show as PagerScreen's tabs.
 */
@Layout(R.layout.screen_pager)
public class LiveTvScreen extends PagerScreen {

    @Override
    public Class<? extends Screen> b() {
        return LiveTvScreen.class;
    }
}
