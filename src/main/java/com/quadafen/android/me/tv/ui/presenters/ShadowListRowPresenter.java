package com.quadafen.android.me.tv.ui.presenters;

import android.support.v17.leanback.widget.ap;

import com.mtvn.logoandroid.R;
import com.quadafen.android.me.MainApplication;

public class ShadowListRowPresenter extends ap {

    /**
     * Read once, when the class loads, from the application's resources.
     */
    private static boolean showShadow = MainApplication.getInstance().getResources()
            .getBoolean(R.bool.listrowpresenter_show_shadow);

    public ShadowListRowPresenter() {
        // The first argument depends on whether list rows show a shadow
        super(showShadow ? 2 : 4, false);
        if (!showShadow) {
            a(false);
        }
    }
}
