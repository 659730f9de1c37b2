/*
 * Holds the string keys that senders and receivers use for Intent and Bundle extras, so both sides
 * spell each key the same way. Most values are the lower-case form of the constant name. The
 * exceptions are CHANNEL_ID, which is camel case, and the three upper-case reporting keys near the
 * end, which must be matched exactly where they are read.
 */
package com.quadafen.android.me.intents;

public class IntentExtras {
    public static final String SEARCH_QUERY = "search_query";
    public static final String APP_DEEPLINK = "app_deeplink";
    public static final String SCREEN_FEED = "screen_feed";
    public static final String ZONE = "zone";
    public static final String MODULE = "module";
    public static final String WEB_URL = "web_url";
    public static final String REPORTING_PAGE_NAME = "reporting_page_name";
    public static final String REPORTING_PAGE_SECTION = "reporting_page_section";
    public static final String EPISODE = "episode";
    public static final String SERIES = "series";
    public static final String ITEM_LIST = "item_list";
    public static final String THEME = "theme";
    public static final String CONTENT_ITEM = "content_item";
    public static final String BUCKET_FEED_URL = "bucket_feed_url";
    public static final String EMPTY_STATE_LAYOUT = "empty_state_layout";
    public static final String ACTION_BAR_TITLE = "action_bar_title";
    public static final String DEEPLINK_SOURCE = "deeplink_source";
    public static final String EXTRA_PAGER_INDEX = "extra_pager_index";

    public static final String DEEPLINK_PAGER_TAB_MGID = "deeplink_pager_tab_mgid";
    public static final String APPTENTIVE_BUNDLE = "apptentive_bundle";


    /**
     * These carry page and section reporting names, as REPORTING_PAGE_NAME and
     * REPORTING_PAGE_SECTION do, but under different string values. A value stored under one key
     * cannot be read back under the other.
     */
    public static final String PAGE_NAME_EXTRA_KEY = "REPORTING_PAGE_NAME_KEY";
    public static final String SECTION_NAME_EXTRA_KEY = "REPORTING_SECTION_NAME_KEY";
    /**
     * The value is camel case, unlike the snake case of most keys here.
     */
    public static final String CHANNEL_ID = "channelId";
    public static final String RIVER_BUCKET_PAGE_INDEX_KEY = "RIVER_BUCKET_PAGE_INDEX";

    public static final String SCREEN_TYPE = "screen_type";
    public static final String VIDEO_GUIDE_META_HEIGHT = "video_guide_meta_height";

    public static final String SCREEN_MODEL = "screen_model";

    public static final String PLAYBACK_ZONE_ID = "playback_zone_id";
}
