package com.quadafen.android.me.ui.screens;

import com.mtvn.logoandroid.R;
import com.quadafen.android.me.choreography.Screen;

import flow.Layout;

/**
 * A video's screen: its zones of related videos. Its zones show as PagerScreen's tabs.
 */
@Layout(R.layout.screen_pager)
public class VideoGuideScreen extends PagerScreen {

    @Override
    public Class<? extends Screen> b() {
        return VideoGuideScreen.class;
    }
}
