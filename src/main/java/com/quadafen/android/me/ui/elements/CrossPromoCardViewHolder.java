/*
 * Reuses PromoCardViewHolder unchanged for PromotionItem, so its binding and image sizing are the
 * promo card's.
 */
package com.quadafen.android.me.ui.elements;

import android.view.View;

import com.quadafen.android.me.models.contentitems.PromotionItem;

/**
 * A promotion of another app.
 */
public class CrossPromoCardViewHolder extends PromoCardViewHolder<PromotionItem> {

    public CrossPromoCardViewHolder(View itemView) {
        super(itemView);
    }
}
