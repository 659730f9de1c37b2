/*
 * Carries exactly SeriesItem's data and parcel layout; its own Parcel constructor and CREATOR make
 * a parcelled favourite come back as a FavoriteSeriesItem.
 */
package com.quadafen.android.me.models.local;

import android.os.Parcel;
import android.os.Parcelable;
import com.quadafen.android.me.models.contentitems.SeriesItem;

/**
 * A series the user follows.
 */
public class FavoriteSeriesItem extends SeriesItem {

    public FavoriteSeriesItem() {
    }

    protected FavoriteSeriesItem(Parcel in) {
        super(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    /**
     * SeriesItem also declares a public CREATOR; without this one, the lookup by class name would
     * find that inherited field and rebuild a plain SeriesItem.
     */
    public static final Creator<FavoriteSeriesItem> CREATOR = new Creator<FavoriteSeriesItem>() {
        @Override
        public FavoriteSeriesItem createFromParcel(Parcel in) {
            return new FavoriteSeriesItem(in);
        }

        @Override
        public FavoriteSeriesItem[] newArray(int size) {
            return new FavoriteSeriesItem[size];
        }
    };
}
