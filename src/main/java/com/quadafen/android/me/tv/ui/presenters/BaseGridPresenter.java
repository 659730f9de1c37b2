package com.quadafen.android.me.tv.ui.presenters;

import android.support.v17.leanback.widget.bm;

/**
 * A grid presenter whose items' alignment a subclass gives.
 */
public abstract class BaseGridPresenter extends VerticalGridPresenter {

    @Override
    protected bm.b_2 createShadowOverlayOptions() {
        return createItemAlignment();
    }

    protected abstract bm.b_2 createItemAlignment();
}
