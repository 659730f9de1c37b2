/*
 * Holds a provider's token, an optional secret and a user id, which Gson maps by the annotated
 * keys and which travel between Android components as a Parcelable. The Parcel constructor reads
 * the three strings in the order writeToParcel writes them, so a field added to one must be added
 * to the other at the same place.
 */
package com.quadafen.identityauth.model.gson;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A sign-in provider's credentials: its token, the secret for OAuth 1 providers, and for a TV
 * provider the user's id there.
 */
public class ProviderOAuthToken implements Parcelable {
    @SerializedName("token")
    private final String token;
    @SerializedName("secret")
    private final String secret;
    @SerializedName("userId")
    private String userId;

    public ProviderOAuthToken(String token) {
        // The secret stays null on this path.
        this(token, null);
    }

    public ProviderOAuthToken(String token, String secret) {
        this.token = token;
        this.secret = secret;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    protected ProviderOAuthToken(Parcel in) {
        token = in.readString();
        secret = in.readString();
        userId = in.readString();
    }

    @Override
    public int describeContents() {
        // 0, as no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(token);
        dest.writeString(secret);
        dest.writeString(userId);
    }

    public static final Creator<ProviderOAuthToken> CREATOR = new Creator<ProviderOAuthToken>() {
        @Override
        public ProviderOAuthToken createFromParcel(Parcel in) {
            return new ProviderOAuthToken(in);
        }

        @Override
        public ProviderOAuthToken[] newArray(int size) {
            return new ProviderOAuthToken[size];
        }
    };
}
