/*
 * Card presenter that swaps in the tv_image_card_shows layout and wraps the context with
 * ThemeShowsCard, so show cards take that style.
 */
package com.quadafen.android.me.tv.ui.presenters;

import android.content.Context;
import android.support.v7.view.ContextThemeWrapper;

import com.mtvn.logoandroid.R;

public class ShowsCardPresenter extends CardPresenter {
    @Override
    public int getLayoutResId() {
        return R.layout.tv_image_card_shows;
    }

    @Override
    protected ContextThemeWrapper createThemeWrapper(Context context){
        return new ContextThemeWrapper(context, R.style.ThemeShowsCard);
    }
}
