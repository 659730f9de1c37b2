/*
 * Carries exactly PlayableItem's data and parcel layout; its own constructors and CREATOR make a
 * parcelled video come back as a VideoItem.
 */
package com.quadafen.android.me.models.contentitems;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A short video, or a live stream (subType "live").
 */
public class VideoItem extends PlayableItem {

    public VideoItem() {
    }

    protected VideoItem(Parcel in) {
        super(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    /**
     * Unparcelling looks up CREATOR on the written class name, so the object read back is a
     * VideoItem.
     */
    public static final Creator<VideoItem> CREATOR = new Creator<VideoItem>() {
        @Override
        public VideoItem createFromParcel(Parcel in) {
            return new VideoItem(in);
        }

        @Override
        public VideoItem[] newArray(int size) {
            return new VideoItem[size];
        }
    };
}
