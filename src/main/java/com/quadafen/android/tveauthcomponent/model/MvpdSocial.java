/*
 * Holds one provider's display names, id, active and sharing flags and social contact details
 * (Facebook and Twitter ids, email, contact URL). An instance is filled either field by field or
 * copied from a parsed SocialMvpdResponse. Instances sort by name through compareTo and count as
 * equal only when all ten fields match. convertToListItem turns one into a TveListItem for display
 * lists. Being Serializable, the whole object can be stored in extras that accept serialized
 * values.
 */
package com.quadafen.android.tveauthcomponent.model;

import android.support.annotation.NonNull;

import com.quadafen.android.tveauthcomponent.model.gson.SocialMvpdResponse;
import com.quadafen.android.tveauthcomponent.ui.adapters.TveListItem;

import java.io.Serializable;

public class MvpdSocial implements Serializable, Comparable<MvpdSocial> {

    private String name;
    private String companyName;
    private String id;
    private String altName;
    private boolean isActive;
    private boolean isSharingAvailable;
    private String facebookId;
    private String twitterId;
    private String email;
    private String contactUrl;

    public MvpdSocial(String name, String companyName, String id, String altName, boolean isActive, boolean isSharingAvailable, String facebookId, String twitterId, String email, String contactUrl) {
        this.name = name;
        this.companyName = companyName;
        this.id = id;
        this.altName = altName;
        this.isActive = isActive;
        this.isSharingAvailable = isSharingAvailable;
        this.facebookId = facebookId;
        this.twitterId = twitterId;
        this.email = email;
        this.contactUrl = contactUrl;
    }

    /**
     * Copies each value from the response as it is, with no null checks or defaults, so any null
     * field in the response stays null here; a null response throws NullPointerException at the
     * first getter call.
     */
    public MvpdSocial(SocialMvpdResponse socialMvpdResponse) {
        this.name = socialMvpdResponse.getName();
        this.companyName = socialMvpdResponse.getCompanyName();
        this.id = socialMvpdResponse.getId();
        this.altName = socialMvpdResponse.getAltName();
        this.isActive = socialMvpdResponse.isActive();
        this.isSharingAvailable = socialMvpdResponse.isSharingAvailable();
        this.facebookId = socialMvpdResponse.getFacebookID();
        this.twitterId = socialMvpdResponse.getTwitterID();
        this.email = socialMvpdResponse.getEmail();
        this.contactUrl = socialMvpdResponse.getContactUrl();
    }

    public String getFacebookId() {
        return facebookId;
    }

    public String getTwitterId() {
        return twitterId;
    }

    public String getEmail() {
        return email;
    }

    public String getName() {
        return name;
    }

    public boolean isActive() {
        return isActive;
    }

    public boolean isSharingAvailable() {
        return isSharingAvailable;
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

    public String getContactUrl() {
        return contactUrl;
    }

    @Override
    public String toString() {
        return "MvpdSocial{" +
                "name='" + name + '\'' +
                ", companyName='" + companyName + '\'' +
                ", id='" + id + '\'' +
                ", altName='" + altName + '\'' +
                ", isActive=" + isActive +
                ", isSharingAvailable=" + isSharingAvailable +
                ", facebookId='" + facebookId + '\'' +
                ", twitterId='" + twitterId + '\'' +
                ", email='" + email + '\'' +
                ", contactUrl='" + contactUrl + '\'' +
                '}';
    }

    /**
     * Only the id, name and alternative name reach the list item; the flags, company name and
     * social contacts are left out. isPrimary(false) marks the built MvpdExt as not primary.
     */
    public TveListItem convertToListItem() {
        MvpdExt.Builder builder = new MvpdExt.Builder(getId(), getName())
                .setAtlName(getAltName())
                .isPrimary(false);

        return new TveListItem(builder.build());
    }

    /**
     * Orders by name with String.compareTo, which compares UTF-16 values and so is case-sensitive:
     * "Zeta" sorts before "alpha". A null name on either side throws NullPointerException.
     */
    @Override
    public int compareTo(@NonNull MvpdSocial social) {
        return getName().compareTo(social.getName());
    }

    /**
     * The exact class check makes subclasses unequal. The two booleans are compared first, then
     * each String with a null-safe test in which two nulls count as equal; the first mismatch
     * returns false.
     */
    @SuppressWarnings("SimplifiableIfStatement")
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MvpdSocial that = (MvpdSocial) o;

        if (isActive != that.isActive) return false;
        if (isSharingAvailable != that.isSharingAvailable) return false;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        if (companyName != null ? !companyName.equals(that.companyName) : that.companyName != null)
            return false;
        if (id != null ? !id.equals(that.id) : that.id != null) return false;
        if (altName != null ? !altName.equals(that.altName) : that.altName != null) return false;
        if (facebookId != null ? !facebookId.equals(that.facebookId) : that.facebookId != null)
            return false;
        if (twitterId != null ? !twitterId.equals(that.twitterId) : that.twitterId != null)
            return false;
        if (email != null ? !email.equals(that.email) : that.email != null) return false;
        return contactUrl != null ? contactUrl.equals(that.contactUrl) : that.contactUrl == null;

    }

    /**
     * Uses the same ten fields as equals, so equal objects get equal hashes. Each step multiplies
     * by 31 and adds the next field's hash, with null as 0 and booleans as 1 or 0. For example,
     * with name "a" (hash 97) and every other field null or false, the result is 97 * 31^9,
     * wrapped to int.
     */
    @Override
    public int hashCode() {
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (companyName != null ? companyName.hashCode() : 0);
        result = 31 * result + (id != null ? id.hashCode() : 0);
        result = 31 * result + (altName != null ? altName.hashCode() : 0);
        result = 31 * result + (isActive ? 1 : 0);
        result = 31 * result + (isSharingAvailable ? 1 : 0);
        result = 31 * result + (facebookId != null ? facebookId.hashCode() : 0);
        result = 31 * result + (twitterId != null ? twitterId.hashCode() : 0);
        result = 31 * result + (email != null ? email.hashCode() : 0);
        result = 31 * result + (contactUrl != null ? contactUrl.hashCode() : 0);
        return result;
    }
}
