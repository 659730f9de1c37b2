package com.quadafen.android.me.ui.screens;

import com.mtvn.logoandroid.R;
import com.quadafen.android.me.choreography.Screen;

import flow.Layout;

/**
 * The legal texts' screen. Its zones show as PagerScreen's tabs.
 */
@Layout(R.layout.screen_pager)
public class LegalScreen extends PagerScreen {

    @Override
    public Class<? extends Screen> b() {
        return LegalScreen.class;
    }
}
