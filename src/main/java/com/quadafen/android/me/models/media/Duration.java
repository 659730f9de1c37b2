/*
 * Holds a running time in milliseconds and copies it through a Parcel. writeToParcel boxes the
 * long into a Long for writeValue, so reading what it wrote gives a non-null Long to cast and
 * unbox. A Duration made with the no-argument constructor holds 0.
 */
package com.quadafen.android.me.models.media;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A running time.
 */
public class Duration implements Parcelable {
    private long milliseconds;

    public Duration() {
    }

    protected Duration(Parcel in) {
        milliseconds = (Long) in.readValue(Duration.class.getClassLoader());
    }

    public long getMilliseconds() {
        return milliseconds;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(milliseconds);
    }

    public static final Creator<Duration> CREATOR = new Creator<Duration>() {
        @Override
        public Duration createFromParcel(Parcel in) {
            return new Duration(in);
        }

        @Override
        public Duration[] newArray(int size) {
            return new Duration[size];
        }
    };
}
