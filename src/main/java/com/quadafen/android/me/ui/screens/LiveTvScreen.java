package com.quadafen.android.me.ui.screens;

import com.mtvn.logoandroid.R;
import com.quadafen.android.me.choreography.Screen;

import flow.Layout;

/**
 * The live channel's screen: the player playing its first zone's live item, and its schedule
 * zones as PagerScreen's tabs.
 */
@Layout(R.layout.screen_video_guide)
public class LiveTvScreen extends VideoGuideScreen {

    @Override
    public Class<? extends Screen> b() {
        return LiveTvScreen.class;
    }
}
