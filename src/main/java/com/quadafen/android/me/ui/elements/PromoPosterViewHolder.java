/*
 * Inherits all binding from PromoCardViewHolder; only the holder itself differs, and loadImage
 * passes it to the width resolver.
 */
package com.quadafen.android.me.ui.elements;

import android.view.View;

import com.quadafen.android.me.models.contentitems.PromotionItem;

/**
 * A promotion with a portrait image.
 */
public class PromoPosterViewHolder extends PromoCardViewHolder<PromotionItem> {

    public PromoPosterViewHolder(View itemView) {
        super(itemView);
    }
}
