/*
 * A playlist adds no fields, so it shares PlayableItem's parcel layout and card data.
 */
package com.quadafen.android.me.models.contentitems;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A playlist of videos.
 */
public class PlaylistItem extends PlayableItem {

    public PlaylistItem() {
    }

    protected PlaylistItem(Parcel in) {
        super(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the inherited fields are written.
        super.writeToParcel(dest, flags);
    }

    /**
     * Its own CREATOR makes parcelled playlists rebuild as PlaylistItem instead of PlayableItem.
     */
    public static final Creator<PlaylistItem> CREATOR = new Creator<PlaylistItem>() {
        @Override
        public PlaylistItem createFromParcel(Parcel in) {
            return new PlaylistItem(in);
        }

        @Override
        public PlaylistItem[] newArray(int size) {
            return new PlaylistItem[size];
        }
    };
}
