/*
 * Wraps one token string so it can be built through Builder and passed through Android Parcels;
 * the value cannot change once built.
 */
package com.quadafen.android.tveauthcomponent.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TVEToken implements Parcelable {

    public static final String TAG = TVEToken.class.getSimpleName();

    private final String token;

    private TVEToken(String token) {
        this.token = token;
    }

    /**
     * Called from CREATOR; reads back the single string that writeToParcel wrote, so a null token
     * comes back as null.
     */
    private TVEToken(Parcel in) {
        this.token = in.readString();
    }

    public final String getToken() {
        return token;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(token);
    }

    public static Parcelable.Creator<TVEToken> CREATOR = new Parcelable.Creator<TVEToken>() {
        @Override
        public TVEToken createFromParcel(Parcel source) {
            return new TVEToken(source);
        }

        @Override
        public TVEToken[] newArray(int size) {
            return new TVEToken[size];
        }
    };

    public static class Builder {
        private String token;

        /**
         * Returns a new builder with nothing set and leaves this one unchanged; building without
         * setToken gives a token whose value is null.
         */
        public Builder Builder() {
            return new Builder();
        }

        public Builder setToken(String token) {
            this.token = token;
            return this;
        }

        public TVEToken build() {
            return new TVEToken(token);
        }
    }
}
