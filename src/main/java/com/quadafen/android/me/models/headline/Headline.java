/*
 * Carries a headline's alerts object through a Parcel as a single value. writeValue tags the
 * HeadlineAlerts as a Parcelable, so readValue with this class's loader rebuilds it through its
 * CREATOR, and a null alerts value stays null.
 */
package com.quadafen.android.me.models.headline;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The headline part of the main feed appMeta.
 */
public class Headline implements Parcelable {
    private HeadlineAlerts alerts;

    public Headline() {
    }

    protected Headline(Parcel in) {
        alerts = (HeadlineAlerts) in.readValue(Headline.class.getClassLoader());
    }

    public HeadlineAlerts getAlerts() {
        return alerts;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(alerts);
    }

    public static final Creator<Headline> CREATOR = new Creator<Headline>() {
        @Override
        public Headline createFromParcel(Parcel in) {
            return new Headline(in);
        }

        @Override
        public Headline[] newArray(int size) {
            return new Headline[size];
        }
    };
}
