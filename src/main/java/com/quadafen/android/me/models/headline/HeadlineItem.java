/*
 * Holds a headline and a sub-headline and copies both through a Parcel, headline first. Unlike the
 * other headline models it has setters, so its text can be changed after it is built or
 * unparcelled.
 */
package com.quadafen.android.me.models.headline;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A headline with its sub-headline.
 */
public class HeadlineItem implements Parcelable {
    private String headline;
    private String subHeadline;

    public HeadlineItem() {
    }

    protected HeadlineItem(Parcel in) {
        // Read in the order written, headline then subHeadline; readValue returns null for a null
        // string that writeValue stored.
        headline = (String) in.readValue(HeadlineItem.class.getClassLoader());
        subHeadline = (String) in.readValue(HeadlineItem.class.getClassLoader());
    }

    public String getHeadline() {
        return headline;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public String getSubHeadline() {
        return subHeadline;
    }

    public void setSubHeadline(String subHeadline) {
        this.subHeadline = subHeadline;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(headline);
        dest.writeValue(subHeadline);
    }

    public static final Creator<HeadlineItem> CREATOR = new Creator<HeadlineItem>() {
        @Override
        public HeadlineItem createFromParcel(Parcel in) {
            return new HeadlineItem(in);
        }

        @Override
        public HeadlineItem[] newArray(int size) {
            return new HeadlineItem[size];
        }
    };
}
