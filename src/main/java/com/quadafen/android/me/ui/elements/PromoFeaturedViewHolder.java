package com.quadafen.android.me.ui.elements;

import android.view.View;

import com.quadafen.android.me.models.contentitems.PromotionItem;

/**
 * A featured promotion, the width of the screen.
 */
public class PromoFeaturedViewHolder extends PromoCardViewHolder<PromotionItem> {

    public PromoFeaturedViewHolder(View itemView) {
        super(itemView);
    }
}
