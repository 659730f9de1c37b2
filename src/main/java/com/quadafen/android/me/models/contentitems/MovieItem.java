/*
 * A movie adds no fields and shares PlayableItem's parcel layout and card data.
 */
package com.quadafen.android.me.models.contentitems;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A movie.
 */
public class MovieItem extends PlayableItem {

    public MovieItem() {
    }

    protected MovieItem(Parcel in) {
        super(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    /**
     * Its own CREATOR keeps parcelled movies typed as MovieItem instead of PlayableItem.
     */
    public static final Creator<MovieItem> CREATOR = new Creator<MovieItem>() {
        @Override
        public MovieItem createFromParcel(Parcel in) {
            return new MovieItem(in);
        }

        @Override
        public MovieItem[] newArray(int size) {
            return new MovieItem[size];
        }
    };
}
