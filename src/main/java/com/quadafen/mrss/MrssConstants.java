/*
 * Shared strings for reading media RSS: identifiers that appear in category scheme attributes, and
 * the element and attribute names used in the feed.
 */
package com.quadafen.mrss;

public class MrssConstants {

    // category schemes
    public static final String CATEGORIES_NS = "urn:mtvn:categories";
    /**
     * Each scheme value can be passed to MrssParser.getCategoryByScheme, which compares its
     * argument with a category's scheme attribute.
     */
    public static final String ARTIST_NS = "urn:mtvn:artist";
    public static final String CONTENT_TYPE_NS = "urn:mtvn:content_type";
    public static final String OWNER_ORG_NS = "urn:mtvn:display:owner_org";
    public static final String MTVN_OWNER_NS = "urn:mtvn:mtvn_owner";
    public static final String SEO_NS = "urn:mtvn:display:seo";
    public static final String EVENT_TYPE_NS = "urn:mtvn:eventType";
    public static final String FRANCHISE_NS = "urn:mtvn:franchise";
    public static final String VIDEO_TITLE_NS = "urn:mtvn:video_title";
    public static final String VIDEO_REP_TITLE_NS = "urn:mtvn:video_rep_title";
    public static final String PLAYLIST_REP_TITLE_NS = "urn:mtvn:playlist_rep_title";
    public static final String PLAYLIST_URI_NS = "urn:mtvn:playlist_uri";
    public static final String PLAYLIST_TYPE_NS = "urn:mtvn:playlist_type";
    public static final String REPORTABLE_NS = "urn:mtvn:reportable";
    public static final String LINEAR_PUB_DATE_NS = "urn:mtvn:linearPubDate";
    public static final String SEASON_NS = "urn:mtvn:seasonN";
    public static final String EPISODE_NS = "urn:mtvn:episodeN";
    public static final String AD_CUE_POINT_NS = "urn:mtvn:ad_cue_point";

    // element and attribute names
    public static final String CHANNEL = "channel";
    public static final String ITEM = "item";

    public static final String TITLE = "title";

    public static final String LINK = "link";

    public static final String DESCRIPTION = "description";

    public static final String IMAGE = "image";
    public static final String IMAGE_URL = "url";

    public static final String GUID = "guid";

    /**
     * Same string as TITLE, so a lookup by element name alone cannot tell the two apart.
     */
    public static final String MEDIA_TITLE = "title";

    public static final String PLAYER = "player";
    /**
     * Same string as DESCRIPTION.
     */
    public static final String MEDIA_DESCRIPTION = "description";
    public static final String CONTENT = "content";
    public static final String RATING = "rating";
    public static final String THUMBNAIL = "thumbnail";
    public static final String GROUP = "group";

    /**
     * MrssParser matches category and group by local name, so any namespace prefix on them is
     * ignored.
     */
    public static final String CATEGORY = "category";
    public static final String TEXT = "text";
    public static final String TYPE = "type";
    public static final String IS_DEFAULT = "isDefault";

    public static final String DURATION = "duration";
    /**
     * Same string as IMAGE_URL, so code keyed on the name alone treats both alike.
     */
    public static final String MEDIA_URL = "url";

    /**
     * MrssParser uses this both as the attribute in its scheme predicate and as the name of the
     * bound XPath variable.
     */
    public static final String SCHEME = "scheme";
    public static final String LABEL = "label";
    public static final String ROLE = "role";

    public static final String LANG = "lang";
    public static final String SRC = "src";

}
