/*
 * Two-string holder with no setters that travels in a Parcel.
 */
package com.quadafen.android.me.models.app;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Sharing settings of the main feed: the share message's subject and body.
 */
public class Share implements Parcelable {
    private String subject;
    private String body;

    public Share() {
    }

    protected Share(Parcel in) {
        // readString and writeString keep null. The read order here (subject, then body) must
        // match writeToParcel.
        subject = in.readString();
        body = in.readString();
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
        // Changing this order without changing the constructor would swap subject and body on the
        // receiving side.
        dest.writeString(subject);
        dest.writeString(body);
    }

    public static final Creator<Share> CREATOR = new Creator<Share>() {
        @Override
        public Share createFromParcel(Parcel in) {
            return new Share(in);
        }

        @Override
        public Share[] newArray(int size) {
            return new Share[size];
        }
    };
}
