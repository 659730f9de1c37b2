package com.quadafen.android.me.models.app;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Android-only settings of the main feed.
 */
public class Android implements Parcelable {
    /** The oldest app version that may run; older ones are asked to update. */
    private String minVersion;

    public Android() {
    }

    protected Android(Parcel in) {
        minVersion = in.readString();
    }

    public String getMinVersion() {
        return minVersion;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(minVersion);
    }

    public static final Creator<Android> CREATOR = new Creator<Android>() {
        @Override
        public Android createFromParcel(Parcel in) {
            return new Android(in);
        }

        @Override
        public Android[] newArray(int size) {
            return new Android[size];
        }
    };
}
