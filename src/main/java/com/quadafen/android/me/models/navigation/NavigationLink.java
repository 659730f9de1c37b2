/*
 * Holds a navigation alias and the URL of its feed, and copies both through a Parcel.
 * writeToParcel writes navAlias and then url with writeValue, and the Parcel constructor reads
 * them back in that order, so changing the order on only one side would put the URL into the
 * alias. A null string survives the trip as null.
 */
package com.quadafen.android.me.models.navigation;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A navigation feed of the main feed, known by its alias.
 */
public class NavigationLink implements Parcelable {
    private String navAlias;
    private String url;

    public NavigationLink() {
    }

    protected NavigationLink(Parcel in) {
        navAlias = (String) in.readValue(NavigationLink.class.getClassLoader());
        url = (String) in.readValue(NavigationLink.class.getClassLoader());
    }

    public String getNavAlias() {
        return navAlias;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(navAlias);
        dest.writeValue(url);
    }

    public static final Creator<NavigationLink> CREATOR = new Creator<NavigationLink>() {
        @Override
        public NavigationLink createFromParcel(Parcel in) {
            return new NavigationLink(in);
        }

        @Override
        public NavigationLink[] newArray(int size) {
            return new NavigationLink[size];
        }
    };
}
