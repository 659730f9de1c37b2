/*
 * Holds a module's card height as an unparsed string and passes it through a Parcel.
 */
package com.quadafen.android.me.models.common;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A module's layout parameters: the TV card height, as text.
 */
public class Parameters implements Parcelable {
    private String cardHeight;

    public Parameters() {
    }

    protected Parameters(Parcel in) {
        // readString and writeString pair up and keep null, so a module without a height reads
        // back null.
        cardHeight = in.readString();
    }

    /**
     * Returned as text; any parsing to a number is left to the caller.
     */
    public String getCardHeight() {
        return cardHeight;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cardHeight);
    }

    public static final Creator<Parameters> CREATOR = new Creator<Parameters>() {
        @Override
        public Parameters createFromParcel(Parcel in) {
            return new Parameters(in);
        }

        @Override
        public Parameters[] newArray(int size) {
            return new Parameters[size];
        }
    };
}
