/*
 * Card for promotions. Bind casts the model to PromotionItem whatever T is, sets the header text
 * and, where the layout has one, the sub-header, then loads the first image through
 * ContentViewHolder.loadImage at this holder's width.
 */
package com.quadafen.android.me.ui.elements;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mtvn.logoandroid.R;
import com.quadafen.android.me.adapters.base.BaseViewHolder;
import com.quadafen.android.me.models.contentitems.PromotionItem;

/**
 * A card of a promotion: its image, header and sub-header.
 */
public class PromoCardViewHolder<T extends PromotionItem> extends BaseViewHolder {
    private final ImageView image;
    private final TextView title;
    private final TextView subtitle;

    public PromoCardViewHolder(View itemView) {
        super(itemView);
        image = (ImageView) itemView.findViewById(R.id.image);
        title = (TextView) itemView.findViewById(R.id.title);
        subtitle = (TextView) itemView.findViewById(R.id.subtitle);
    }

    @Override
    public void bind(Object model) {
        super.bind(model);
        PromotionItem item = (PromotionItem) model;
        title.setText(item.getHeaderText());
        // A layout without a subtitle view gives null from findViewById, so the sub-header is
        // skipped rather than throwing.
        if (subtitle != null) {
            subtitle.setText(item.getSubheaderText());
        }
        ContentViewHolder.loadImage(this, image, item.getImages());
    }
}
