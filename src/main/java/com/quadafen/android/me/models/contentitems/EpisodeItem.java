/*
 * An episode adds no fields, so its parcel layout is exactly PlayableItem's. Its own CREATOR only
 * makes parcels rebuild as EpisodeItem.
 */
package com.quadafen.android.me.models.contentitems;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An episode of a series.
 */
public class EpisodeItem extends PlayableItem {

    public EpisodeItem() {
    }

    protected EpisodeItem(Parcel in) {
        super(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    /**
     * Needed so a parcel built from this class yields an EpisodeItem rather than a PlayableItem.
     */
    public static final Creator<EpisodeItem> CREATOR = new Creator<EpisodeItem>() {
        @Override
        public EpisodeItem createFromParcel(Parcel in) {
            return new EpisodeItem(in);
        }

        @Override
        public EpisodeItem[] newArray(int size) {
            return new EpisodeItem[size];
        }
    };
}
