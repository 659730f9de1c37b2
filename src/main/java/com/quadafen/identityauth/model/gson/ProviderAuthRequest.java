/*
 * Builds the request body for signing in with an external provider's OAuth token, optionally with
 * user-supplied data and related device IDs. create reads a stored ID from app preferences and
 * attaches it as a RelatedID. The object is then serialised by Gson or passed around as a
 * Parcelable.
 */
package com.quadafen.identityauth.model.gson;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ProviderAuthRequest implements Parcelable {

    @SerializedName("providerToken")
    private ProviderOAuthToken providerToken;
    @SerializedName("userProvidedData")
    private UserData userData;
    @SerializedName("relatedIds")
    private List<RelatedID> relatedIds;


    private static final String VUID_KEY = "vmn_vuid";
    private static final String IDFV_ID_TYPE = "IDFV";

    /**
     * Reads the key from a private preferences file; context must be non-null. A missing, null or
     * empty value attaches nothing, and the two-argument constructor then leaves relatedIds null,
     * so Gson omits that key. With a stored value "abc", relatedIds becomes one RelatedID of type
     * IDFV_ID_TYPE and value "abc".
     */
    public static ProviderAuthRequest create(@NonNull /*not null*/Context context, ProviderOAuthToken providerToken, UserData userData) {
        SharedPreferences vmnSharedPref = context.getSharedPreferences("com.quadafen.android.bento", Context.MODE_PRIVATE);
        List<RelatedID> relatedIDList = new LinkedList<>();

        if (vmnSharedPref.contains(VUID_KEY)) {
            String vuidValue = vmnSharedPref.getString(VUID_KEY, null);
            if (!TextUtils.isEmpty(vuidValue)) {
                relatedIDList.add(new RelatedID(IDFV_ID_TYPE, vuidValue));
            }
        }

        return !relatedIDList.isEmpty() ?
                new ProviderAuthRequest(providerToken, userData, relatedIDList.toArray(new RelatedID[relatedIDList.size()])) :
                new ProviderAuthRequest(providerToken, userData);
    }

    public ProviderAuthRequest(ProviderOAuthToken providerToken) {
        this.providerToken = providerToken;
    }

    public ProviderAuthRequest(ProviderOAuthToken providerToken, UserData userData) {
        this.providerToken = providerToken;
        this.userData = userData;
    }

    /**
     * Copies the varargs into a new LinkedList, so later changes to the passed array do not affect
     * the request.
     */
    public ProviderAuthRequest(ProviderOAuthToken providerToken, UserData userData, RelatedID... related) {
        this.providerToken = providerToken;
        this.userData = userData;
        this.relatedIds = new LinkedList<>();
        Collections.addAll(this.relatedIds, related);
    }

    public ProviderOAuthToken getProviderToken() {
        return providerToken;
    }

    public void setProviderToken(ProviderOAuthToken providerToken) {
        this.providerToken = providerToken;
    }

    public UserData getUserData() {
        return userData;
    }

    public void setUserData(UserData userData) {
        this.userData = userData;
    }

    /**
     * Reads the token, the user data and the related IDs in the order writeToParcel writes them;
     * both nested objects must be Parcelable for readParcelable to rebuild them. A null relatedIds
     * list round-trips as null.
     */
    protected ProviderAuthRequest(Parcel in) {
        providerToken = in.readParcelable(ProviderOAuthToken.class.getClassLoader());
        userData = in.readParcelable(UserData.class.getClassLoader());
        relatedIds = in.createTypedArrayList(RelatedID.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(providerToken, flags);
        dest.writeParcelable(userData, flags);
        dest.writeTypedList(relatedIds);
    }

    @SuppressWarnings("unused")
    public static final Creator<ProviderAuthRequest> CREATOR = new Creator<ProviderAuthRequest>() {
        @Override
        public ProviderAuthRequest createFromParcel(Parcel in) {
            return new ProviderAuthRequest(in);
        }

        @Override
        public ProviderAuthRequest[] newArray(int size) {
            return new ProviderAuthRequest[size];
        }
    };
}
