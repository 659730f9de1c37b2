/*
 * Holds the next-page link of a bucket and passes it through a Parcel.
 */
package com.quadafen.android.me.models.common;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Where the next page of a bucket is.
 */
public class Pagination implements Parcelable {
    private String next;

    public Pagination() {
    }

    protected Pagination(Parcel in) {
        // writeValue and readValue keep a null link as null, so an absent next link survives the
        // parcel.
        next = (String) in.readValue(Pagination.class.getClassLoader());
    }

    public String getNext() {
        return next;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(next);
    }

    /**
     * Lets Parcel rebuild this object when a parent writes it with writeValue.
     */
    public static final Creator<Pagination> CREATOR = new Creator<Pagination>() {
        @Override
        public Pagination createFromParcel(Parcel in) {
            return new Pagination(in);
        }

        @Override
        public Pagination[] newArray(int size) {
            return new Pagination[size];
        }
    };
}
