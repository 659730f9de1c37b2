/*
 * Plain holder of the three roadblock strings, with no setters, passed between components as a
 * Parcelable.
 */
package com.quadafen.android.me.models.app;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The terms roadblock texts.
 */
public class BalaAppAlert implements Parcelable {
    private String subHeadline;
    private String reviewButtonText;
    private String acceptButtonText;

    public BalaAppAlert() {
    }

    protected BalaAppAlert(Parcel in) {
        // Reads must follow the write order in writeToParcel (sub-headline, review button, accept
        // button), or the texts land in the wrong fields.
        subHeadline = (String) in.readValue(BalaAppAlert.class.getClassLoader());
        reviewButtonText = (String) in.readValue(BalaAppAlert.class.getClassLoader());
        acceptButtonText = (String) in.readValue(BalaAppAlert.class.getClassLoader());
    }

    public String getSubHeadline() {
        return subHeadline;
    }

    public String getReviewButtonText() {
        return reviewButtonText;
    }

    public String getAcceptButtonText() {
        return acceptButtonText;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each value with its type, so a null text is written as null and read
        // back as null.
        dest.writeValue(subHeadline);
        dest.writeValue(reviewButtonText);
        dest.writeValue(acceptButtonText);
    }

    /**
     * Parcel uses this to rebuild instances, including when a parent such as Legal writes this
     * object with writeValue.
     */
    public static final Creator<BalaAppAlert> CREATOR = new Creator<BalaAppAlert>() {
        @Override
        public BalaAppAlert createFromParcel(Parcel in) {
            return new BalaAppAlert(in);
        }

        @Override
        public BalaAppAlert[] newArray(int size) {
            return new BalaAppAlert[size];
        }
    };
}
