package com.quadafen.android.me.ui.elements;

import android.view.View;

/**
 * A card of a movie.
 */
public class MovieViewHolder extends ContentViewHolder {

    public MovieViewHolder(View itemView) {
        super(itemView);
    }
}
