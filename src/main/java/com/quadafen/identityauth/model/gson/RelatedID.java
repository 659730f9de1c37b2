/*
 * Immutable pair of an ID type and an ID value, sent in JSON as idType and idValue. It is
 * Parcelable so it can be passed inside ProviderAuthRequest.
 */
package com.quadafen.identityauth.model.gson;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class RelatedID implements Parcelable {

    @SerializedName("idType")
    private final String idType;
    @SerializedName("idValue")
    private final String idValue;

    /**
     * Both values are marked non-null, and the final fields keep the pair from changing after
     * construction.
     */
    public RelatedID(@NonNull String idType, @NonNull String idValue) {
        this.idType = idType;
        this.idValue = idValue;
    }

    /**
     * Reads the type and then the value, the order writeToParcel writes them.
     */
    public RelatedID(Parcel in) {
        idType = in.readString();
        idValue = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(idType);
        dest.writeString(idValue);
    }

    @SuppressWarnings("unused")
    public static Parcelable.Creator<RelatedID> CREATOR = new Creator<RelatedID>() {
        @Override
        public RelatedID createFromParcel(Parcel source) {
            return new RelatedID(source);
        }

        @Override
        public RelatedID[] newArray(int size) {
            return new RelatedID[size];
        }
    };

}
