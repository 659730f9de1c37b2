/*
 * Gson data holder for one provider entry of the social list. Gson fills the private fields from
 * the JSON keys named in each SerializedName, and the getters only read them back; there are no
 * setters and no logic.
 */
package com.quadafen.android.tveauthcomponent.model.gson;

import com.google.gson.annotations.SerializedName;

/**
 * A provider of the social list: names, whether it is active and shares, and its social ids and
 * contacts.
 */
public class SocialMvpdResponse implements IJSONResponse {
    @SerializedName("name")
    private String name;
    @SerializedName("companyName")
    private String companyName;
    @SerializedName("id")
    private String id;
    @SerializedName("altName")
    private String altName;
    /**
     * Both flags are primitives, so a missing isActive or isSharingAvailable key leaves the field
     * at Java's default, false.
     */
    @SerializedName("isActive")
    private boolean isActive;
    @SerializedName("isSharingAvailable")
    private boolean isSharingAvailable;
    /**
     * When the JSON omits them, the social ids, email and contact URL stay null, so callers of
     * these getters must allow for null.
     */
    @SerializedName("facebookID")
    private String facebookID;
    @SerializedName("twitterID")
    private String twitterID;
    @SerializedName("email")
    private String email;
    @SerializedName("contactUrl")
    private String contactUrl;

    public String getName() {
        return name;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getId() {
        return id;
    }

    public String getAltName() {
        return altName;
    }

    public boolean isActive() {
        return isActive;
    }

    public boolean isSharingAvailable() {
        return isSharingAvailable;
    }

    public String getFacebookID() {
        return facebookID;
    }

    public String getTwitterID() {
        return twitterID;
    }

    public String getEmail() {
        return email;
    }

    public String getContactUrl() {
        return contactUrl;
    }
}
