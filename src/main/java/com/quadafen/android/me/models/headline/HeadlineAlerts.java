/*
 * Holds one HeadlineItem for the minimum app version and moves it through a Parcel with
 * writeValue/readValue, which record it as a Parcelable and can carry null. The Parcel constructor
 * and writeToParcel handle this single field, so a new field has to be added to both at the same
 * position.
 */
package com.quadafen.android.me.models.headline;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Alerts the app shows, such as the oldest version that may run.
 */
public class HeadlineAlerts implements Parcelable {
    private HeadlineItem appMinVersion;

    public HeadlineAlerts() {
    }

    protected HeadlineAlerts(Parcel in) {
        appMinVersion = (HeadlineItem) in.readValue(HeadlineAlerts.class.getClassLoader());
    }

    public HeadlineItem getAppMinVersion() {
        return appMinVersion;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(appMinVersion);
    }

    public static final Creator<HeadlineAlerts> CREATOR = new Creator<HeadlineAlerts>() {
        @Override
        public HeadlineAlerts createFromParcel(Parcel in) {
            return new HeadlineAlerts(in);
        }

        @Override
        public HeadlineAlerts[] newArray(int size) {
            return new HeadlineAlerts[size];
        }
    };
}
