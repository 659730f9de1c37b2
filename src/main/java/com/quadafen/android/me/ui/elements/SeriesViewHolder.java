/*
 * Binds a SeriesItem into image, title and subtitle views looked up once in the constructor. The
 * subtitle is the tune-in text from ItemTextUtils, and the image comes from
 * ContentViewHolder.loadImage, sized for this holder; FavoriteSeriesViewHolder reuses all of this.
 */
package com.quadafen.android.me.ui.elements;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mtvn.logoandroid.R;
import com.quadafen.android.me.adapters.base.BaseViewHolder;
import com.quadafen.android.me.models.contentitems.SeriesItem;
import com.quadafen.android.me.ui.utils.ItemTextUtils;

/**
 * A card of a series: its image, title and when it airs.
 */
public class SeriesViewHolder extends BaseViewHolder {
    private final ImageView image;
    private final TextView title;
    private final TextView subtitle;

    public SeriesViewHolder(View itemView) {
        super(itemView);
        image = (ImageView) itemView.findViewById(R.id.image);
        title = (TextView) itemView.findViewById(R.id.title);
        subtitle = (TextView) itemView.findViewById(R.id.subtitle);
    }

    @Override
    public void bind(Object model) {
        super.bind(model);
        // The model must be a SeriesItem; any other type throws ClassCastException here.
        SeriesItem item = (SeriesItem) model;
        title.setText(item.getTitle());
        subtitle.setText(ItemTextUtils.tuneInText(item));
        ContentViewHolder.loadImage(this, image, item.getImages());
    }
}
