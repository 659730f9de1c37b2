package com.quadafen.android.me.ui.elements;

import android.view.View;

/**
 * A card of a followed series.
 */
public class FavoriteSeriesViewHolder extends SeriesViewHolder {

    public FavoriteSeriesViewHolder(View itemView) {
        super(itemView);
    }
}
