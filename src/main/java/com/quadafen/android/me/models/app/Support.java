/*
 * Three-string holder for the support mail; it travels in a Parcel and has no setters.
 */
package com.quadafen.android.me.models.app;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Support settings of the main feed: the support mail's address, subject and body.
 */
public class Support implements Parcelable {
    private String address;
    private String subject;
    private String body;

    public Support() {
    }

    protected Support(Parcel in) {
        // Fields are read in the order written below: address, subject, body. A mismatch would put
        // the address into the subject.
        address = in.readString();
        subject = in.readString();
        body = in.readString();
    }

    public String getAddress() {
        return address;
    }

    public String getSubject() {
        return subject;
    }

    public String getBody() {
        return body;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, so an unset field is written and read back as null rather than
        // failing.
        dest.writeString(address);
        dest.writeString(subject);
        dest.writeString(body);
    }

    public static final Creator<Support> CREATOR = new Creator<Support>() {
        @Override
        public Support createFromParcel(Parcel in) {
            return new Support(in);
        }

        @Override
        public Support[] newArray(int size) {
            return new Support[size];
        }
    };
}
