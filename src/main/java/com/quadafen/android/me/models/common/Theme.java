/*
 * Wraps a screen's or zone's colours so they can travel in a Parcel.
 */
package com.quadafen.android.me.models.common;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The look of a screen or zone.
 */
public class Theme implements Parcelable {
    private Colors colors;

    public Theme() {
    }

    protected Theme(Parcel in) {
        // readValue looks up Colors' CREATOR by the class name that writeValue stored, hence the
        // class loader; a null colours object stays null.
        colors = (Colors) in.readValue(Theme.class.getClassLoader());
    }

    public Colors getColors() {
        return colors;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(colors);
    }

    public static final Creator<Theme> CREATOR = new Creator<Theme>() {
        @Override
        public Theme createFromParcel(Parcel in) {
            return new Theme(in);
        }

        @Override
        public Theme[] newArray(int size) {
            return new Theme[size];
        }
    };
}
