/*
 * Cards for currently playing content. The card layout holds a now playing view next to the
 * standard card. Each bind hands the item and the image size to that view before CardPresenter
 * fills the rest, and each unbind releases that view before the image is cleared.
 */
package com.quadafen.android.me.tv.ui.presenters;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.mtvn.logoandroid.R;
import com.quadafen.android.me.models.contentitems.BaseItem;
import com.quadafen.android.me.tv.ui.views.NowPlayingView;

public class NowPlayingCardPresenter extends CardPresenter {

    public NowPlayingCardPresenter() {
        super();
    }

    public NowPlayingCardPresenter(int mainImageWidth, int mainImageHeight, int imageSize) {
        super(mainImageWidth, mainImageHeight, imageSize);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        final NowPlayingView nowPlayingView = findNowPlayingView(viewHolder);
        // The now playing view is optional in the layout, and only BaseItem items can be handed to
        // it.
        if (item instanceof BaseItem && nowPlayingView != null) {
            nowPlayingView.setBaseItem((BaseItem) item);
            nowPlayingView.setDimensions(mainImageWidth, mainImageHeight);
        }

        // Runs after the now playing setup so that the standard card content is always bound as
        // well.
        super.onBindViewHolder(viewHolder, item);
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        final NowPlayingView nowPlayingView = findNowPlayingView(viewHolder);
        if (nowPlayingView != null) {
            // Released first, then the superclass clears the card image.
            nowPlayingView.release();
        }

        super.onUnbindViewHolder(viewHolder);
    }

    @Nullable
    private NowPlayingView findNowPlayingView(ViewHolder viewHolder) {
        // Returns null when the holder has no view or the layout has no now playing view.
        return viewHolder.view != null ? (NowPlayingView) viewHolder.view.findViewById(
                R.id.now_playing_view) : null;
    }

    @Override
    public
    @LayoutRes
    int getLayoutResId() {
        return R.layout.tv_item_card;
    }
}
