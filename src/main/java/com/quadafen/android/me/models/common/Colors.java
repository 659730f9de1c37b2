/*
 * Holds one theme colour string and carries it across a Parcel.
 */
package com.quadafen.android.me.models.common;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The colours of a theme, as "#RRGGBB" strings.
 */
public class Colors implements Parcelable {
    private String primaryColor1;

    public Colors() {
    }

    protected Colors(Parcel in) {
        // readValue pairs with writeValue below; both keep a missing colour as null.
        primaryColor1 = (String) in.readValue(Colors.class.getClassLoader());
    }

    public String getPrimaryColor1() {
        return primaryColor1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(primaryColor1);
    }

    /**
     * Parcel finds this by name when Theme writes a Colors with writeValue, so it must stay public
     * and static.
     */
    public static final Creator<Colors> CREATOR = new Creator<Colors>() {
        @Override
        public Colors createFromParcel(Parcel in) {
            return new Colors(in);
        }

        @Override
        public Colors[] newArray(int size) {
            return new Colors[size];
        }
    };
}
