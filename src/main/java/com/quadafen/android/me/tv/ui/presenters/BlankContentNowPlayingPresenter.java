package com.quadafen.android.me.tv.ui.presenters;

import com.mtvn.logoandroid.R;
import com.quadafen.android.me.tv.ui.cards.BrandImageCardView;

/**
 * Presents a now playing item card without any content text.
 */
public class BlankContentNowPlayingPresenter extends NowPlayingCardPresenter {

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        // Super binds first, so the cleared text and the reset highlight below win over it.
        super.onBindViewHolder(viewHolder, item);
        BrandImageCardView cardView = (BrandImageCardView) viewHolder.view.findViewById(
                R.id.image_card);
        // Remove old text whenever possible, since the BrandImageCardView is reused when scrolling
        cardView.getContentView().setText(null);
        cardView.setHighlighted(false);
    }

}
