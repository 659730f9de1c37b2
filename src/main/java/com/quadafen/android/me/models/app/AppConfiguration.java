/*
 * Model of app-wide settings, such as service URLs, entities, navigation links, share, legal,
 * support and social data, mapped from JSON by Gson and passed between Android components as a
 * Parcelable. writeToParcel and the private Parcel constructor must handle the fields in the same
 * order, because a parcel is read by position. The navigation helpers look up a NavigationLink by
 * an alias taken from string resources and fall back to a fixed list position. When an entry is
 * missing they log through Timber.
 */
package com.quadafen.android.me.models.app;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.mtvn.logoandroid.R;
import com.quadafen.android.me.models.common.Entity;
import com.quadafen.android.me.models.navigation.NavigationLink;
import com.quadafen.android.me.parsing.ParcelMapHelper;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Captures the global configuration for the whole app.
 */
public class AppConfiguration implements Parcelable
{
    private String appName;
    private Android android;
	/**
	 * Gson fills this from the JSON key "chromeAppConfiguration" rather than from the field name.
	 */
	private @SerializedName("chromeAppConfiguration") boolean isChromecastEnabled;
    private boolean apptentiveActivation;
    private String searchServiceUrl;
    private String deeplinkServiceUrl;
    private String context;
    private Map<String, Entity> entities;
    private List<NavigationLink> navigations;
    private Share share;
    private String faq;
    private Legal legal;
    private Map<String, String> socialMedia;
    private Support support;

    /**
     * Both maps start empty, but navigations stays null until it is set, and the nav-link helpers
     * below check for that.
     */
    public AppConfiguration() {
        entities = new HashMap<String, Entity>();
        socialMedia = new HashMap<String, String>();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a new field must go at the same
     * position in both. navigations is always a fresh list here before readTypedList fills it.
     */
    private AppConfiguration(Parcel in) {
        appName = in.readString();
        android = in.readParcelable(Android.class.getClassLoader());
		// Each boolean takes one byte, and any non-zero byte reads as true.
		isChromecastEnabled = in.readByte() != 0;
        apptentiveActivation = in.readByte() != 0;
        searchServiceUrl = in.readString();
        deeplinkServiceUrl = in.readString();
        context = in.readString();
        entities = ParcelMapHelper.readParcelableMap(in, Entity.class);
        navigations = new ArrayList<>();
        in.readTypedList(navigations, NavigationLink.CREATOR);
        share = in.readParcelable(Share.class.getClassLoader());
        faq = in.readString();
        legal = in.readParcelable(Legal.class.getClassLoader());
        socialMedia = ParcelMapHelper.readStringMap(in);
        support = in.readParcelable(Support.class.getClassLoader());
    }


    /*
     * Getters and Setters
     */
    public String getAppName() {
        return appName;
    }
    public void setAppName(String aAppName) {
        appName = aAppName;
    }

    public Android getAndroid() {
        return android;
    }
    public void setAndroid(Android aAndroid) {
        android = aAndroid;
    }

    public String getSearchServiceUrl() {
        return searchServiceUrl;
    }
    public void setSearchServiceUrl(String aService) {
        searchServiceUrl = aService;
    }
    
    public String getDeeplinkServiceUrl() {
    	return deeplinkServiceUrl;
    }
    public void setDeeplinkServiceUrl(String aService) {
    	deeplinkServiceUrl = aService;
    }

    public String getContext() {
        return context;
    }
    public void setContext(String aContext) {
        context = aContext;
    }

    public Map<String, Entity> getEntities() {
        return entities;
    }
    public void setEntities(Map<String, Entity> aEntitites) {
        entities = aEntitites;
    }

    public List<NavigationLink> getNavigations() {
        return navigations;
    }
    public void setNavigations(List<NavigationLink> aNavigations) {
        navigations = aNavigations;
    }
    
    /**
     * Returns the first link; if the list is null or empty, it logs an error with a stack trace
     * from the new Exception and returns null.
     */
    public NavigationLink getFirstNavLink() {
        final NavigationLink baseLink;
        if (this.navigations != null && !this.navigations.isEmpty()) {
            baseLink = this.navigations.get(0);
        } else {
            Timber.e(new Exception("MainFeed missing a navigation feed entry!"), "MainFeed missing a navigation feed entry!");
            baseLink = null;
        }
		return baseLink;	
    }

    /**
     * Needs at least two entries; with zero or one it logs the same error and returns null.
     */
    public NavigationLink getSecondNavLink() {
        final NavigationLink secondaryLink;
        if (this.navigations != null && this.navigations.size() > 1) {
            secondaryLink = this.navigations.get(1);
        } else {
            Timber.e(new Exception("MainFeed missing a navigation feed entry!"), "MainFeed missing a navigation feed entry!");
            secondaryLink = null;
        }
        return secondaryLink;
    }

    /**
     * Gets the Navigation Link for the primary navigation feed
     * @param context - used to retrieve the primary navalias
     * @return The matching NavigationLink, null if none found.
     */
    public NavigationLink getPrimaryNavLink(Context context) {
        // An alias match wins; if none matches, it falls back to the first entry, which is itself
        // null when the list is null or empty.
        String primaryNavAlias = context.getString(R.string.api_navalias_primary);
        NavigationLink primary = getNavLinkByNavAlias(primaryNavAlias);
        return (primary != null) ? primary : getFirstNavLink();
    }

    /**
     * Gets the Navigation Link for the settings navigation feed
     * @param context - used to retrieve the settings navalias
     * @return The matching NavigationLink, null if none found.
     */
    public NavigationLink getSettingsNavLink(Context context) {
        // Same pattern for the settings alias, falling back to the second entry; the variable
        // named primary holds the settings match.
        String settingsNavAlias = context.getString(R.string.api_navalias_settings);
        NavigationLink primary = getNavLinkByNavAlias(settingsNavAlias);
        return (primary != null) ? primary : getSecondNavLink();
    }

    /**
     * Searches the navigations list for a matching navAlias
     * @param navAlias - alias to match
     * @return a NavigationLink with matched navAlias or null
     */
    NavigationLink getNavLinkByNavAlias(String navAlias) {
        // A null or empty alias, or a null list, returns null without logging; a warning is logged
        // only after a full scan finds no match.
        if (navAlias != null && !navAlias.isEmpty() && navigations != null) {
            NavigationLink foundLink;
            for(NavigationLink link : navigations){
                foundLink = link;
                String foundLinkAlias = foundLink.getNavAlias();
                // Links with a null or empty alias never match, and the scan returns the first
                // match in list order, so duplicate aliases resolve to the earliest entry.
                if (foundLinkAlias != null && !foundLinkAlias.isEmpty() && foundLinkAlias.equals(navAlias)) {
                    return foundLink;
                }
            }
            Timber.w("MainFeed missing a navigation feed entry with the navAlias " + navAlias);
        }
        return null;
    }

    public Share getShare() {
        return share;
    }
    public void setShare(Share aShare) {
        share = aShare;
    }

    public String getFaq() {
        return faq;
    }
    public void setFaq(String aUrl) {
        faq = aUrl;
    }

    public Legal getLegal() {
        return legal;
    }
    public void setLegal(Legal aLegal) {
        legal = aLegal;
    }

    public Map<String, String> getSocialMedia() {
        return socialMedia;
    }
    public void setSocialMedia(Map<String, String> aSocialMedia) {
        socialMedia = aSocialMedia;
    }

    public Support getSupport() {
        return support;
    }

    public void setSupport(Support aSupport) {
        support = aSupport;
    }

    /*
     * Parcelable Implementation
     */

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The order of these writes defines the parcel layout that AppConfiguration(Parcel) reads
        // back.
        parcel.writeString(appName);
        parcel.writeParcelable(android, i);
		// true is written as 1 and false as 0.
		parcel.writeByte((byte) (isChromecastEnabled ? 1 : 0));
        parcel.writeByte((byte) (apptentiveActivation ? 1 : 0));
        parcel.writeString(searchServiceUrl);
        parcel.writeString(deeplinkServiceUrl);
        parcel.writeString(context);
        ParcelMapHelper.writeParcelableMap(parcel, entities, i);
        parcel.writeTypedList(navigations);
        parcel.writeParcelable(share, i);
        parcel.writeString(faq);
        parcel.writeParcelable(legal, i);
        ParcelMapHelper.writeStringMap(parcel, socialMedia, i);
        parcel.writeParcelable(support, i);
    }

    /**
     * Android looks up this static field to rebuild instances from a parcel; createFromParcel
     * hands the parcel to the private constructor.
     */
    public static final Creator<AppConfiguration> CREATOR = new Creator<AppConfiguration>() {
        @Override
        public AppConfiguration createFromParcel(Parcel in) {
            return new AppConfiguration(in);
        }

        @Override
        public AppConfiguration[] newArray(int size) {
            return new AppConfiguration[size];
        }
    };
	
	public boolean isChromecastEnabled() {
		return isChromecastEnabled;
	}

    public void setChromecastEnabled(boolean chromecastEnabled) {
        this.isChromecastEnabled = chromecastEnabled;
    }

    public boolean getApptentiveActivation() {
        return apptentiveActivation;
    }

    public void setApptentiveActivation(boolean activation) {
        apptentiveActivation = activation;
    }
}
