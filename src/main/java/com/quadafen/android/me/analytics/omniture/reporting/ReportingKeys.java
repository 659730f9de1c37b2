/*
 * Shared string constants for analytics reports: section and action names, the keys under which
 * values go into the custom parameter map that Reporting attaches to a report, and the values
 * stored under those keys. Reporting itself reads PROP_ACTIVITY, PROP_PAGE_VIEW, TRUE_FLAG and
 * PAGE_VIEW. The strings are what gets reported, so changing a value changes the reported data and
 * not just the Java name.
 */
package com.quadafen.android.me.analytics.omniture.reporting;

public class ReportingKeys {
    // Section Names
    public static final String HOME_SECTION = "Home";
    public static final String SHOWS_SECTION = "Shows";
    public static final String LIVE_SECTION = "Live";
    public static final String SEARCH_SECTION = "Search";
    public static final String PLAYER_SECTION = "Player";
    public static final String SHARE_SECTION = "Share";
    public static final String PLAYLIST_SECTION = "Playlist";
    public static final String SETTINGS_SECTION = "Settings";

    // Action name
    public static final String BACK_ACTION = "Back";
    /**
     * Case style differs between groups, for example "Shows" above and "followItem" below, so a
     * new constant should copy the exact expected string rather than follow a neighbour's pattern.
     */
    public static final String ALL_FAVORITES_ON = "AllFavoritesOn";
    public static final String ALL_FAVORITES_OFF = "AllFavoritesOff";
    /**
     * These two are title fallback values, not action names, even though they sit under the action
     * heading.
     */
    public static final String DEFAULT_VIDEO_TITLE = "NO_VIDTITLE";
    public static final String DEFAULT_EPISODE_TITLE = "NO_EPTITLE";
    public static final String SHOW_FAVORITES_ON = "ShowFavoritesOn";
    public static final String SHOW_FAVORITES_OFF = "ShowFavoritesOff";
    public static final String SHOW_NOTIFICATION_ON = "ShowNotificationOn";
    public static final String SHOW_NOTIFICATION_OFF = "ShowNotificationOff";
    public static final String UNKNOWN = "Unknown";
    public static final String FOLLOW_ITEM = "followItem";
    //action name to fire cross promo ad click
    public static final String CROSS_PROMO_CLICK = "crossPromoClick";

    // Element Keys
    public static final String PROP_ACTIVITY = "v.activity";
    /**
     * Reporting puts TRUE_FLAG under this key for BasicPageReport page views.
     */
    public static final String PROP_PAGE_VIEW = "v.pv";
    /**
     * The v. and meapp. keys are map keys in the custom parameter map, so two constants sharing
     * one string would overwrite each other's value on put.
     */
    public static final String PROP_SEARCH_CONVERSION = "v.searchConversion";
    public static final String PROP_VIDEO_FRANCHISE = "v.vidFranchise";
    public static final String PROP_VIDEO_TITLE = "v.vidTitle";
    public static final String PROP_EPISODE_TITLE = "v.epTitle";
    public static final String PROP_ACTION_NAME = "meapp.actName";
    public static final String PROP_DEST_URL = "meapp.destURL";
    public static final String PROP_ACTION_PAGE_NAME = "meapp.actpageName";

    /* Cross Reference XRS */
    public static final String XRS_SOURCE = "xrs";
    public static final String NO_CAMPAIGN = "no campaign";

    // Values
    public static final String TRUE_FLAG = "T";
    // Activity
    public static final String SEARCH_CONVERSION = "searchConversion";
    public static final String NOT_AVAILABLE = "N/A";
    /**
     * These single-letter values are sent as written, so the letter itself is the value and must
     * not be expanded.
     */
    public static final String TYPE_SESSION = "s";
    public static final String TYPE_FRAME = "f";

    public static final String NO_DESTINATION = "no destination";

    /**
     * Reporting writes this under PROP_ACTIVITY for BasicPageReport page views and actions.
     */
    public static final String PAGE_VIEW = "pageView";
    public static final String NAV_CLICK = "navClick";
    public static final String RIVER_ITEM_CLICK = "riverItemClick";
    //search click keys
    public static final String SEARCH_CLICK = "SearchClick";
    public static final String PLAYLIST_CLICK = "playlistClick";
    public static final String RESUME_CLICK = "ResumeClick";
    public static final String FAVORITE_CLICK = "FavoriteClick";

}
