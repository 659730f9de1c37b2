/*
 * Wraps the terms roadblock texts so they can travel inside a Parcel.
 */
package com.quadafen.android.me.models.app;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Legal texts of the app.
 */
public class Legal implements Parcelable {
    private BalaAppAlert balaAppAlert;

    public Legal() {
    }

    protected Legal(Parcel in) {
        // readValue needs this class loader to find BalaAppAlert's CREATOR from the class name
        // that writeValue stored; a null alert comes back as null.
        balaAppAlert = (BalaAppAlert) in.readValue(Legal.class.getClassLoader());
    }

    public BalaAppAlert getBalaAppAlert() {
        return balaAppAlert;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the alert's class name, then its own fields.
        dest.writeValue(balaAppAlert);
    }

    public static final Creator<Legal> CREATOR = new Creator<Legal>() {
        @Override
        public Legal createFromParcel(Parcel in) {
            return new Legal(in);
        }

        @Override
        public Legal[] newArray(int size) {
            return new Legal[size];
        }
    };
}
