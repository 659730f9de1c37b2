package com.adobe.analytics.media;

/**
 * Metadata keys.
 * <p>
 * Metadata keys used for media tracking.
 */
public final class MediaMetadataKeys {

    // the show 
    public static final String showKey = "a.media.show";
    // the season
    public static final String seasonKey = "a.media.season";
    // the episode
    public static final String episodeKey = "a.media.episode";
    // the asset id
    public static final String assetKey = "a.media.asset";
    // the genre
    public static final String genreKey = "a.media.genre";
    // the first air date
    public static final String airDateKey = "a.media.airDate";
    // the digital date
    public static final String digitalDateKey = "a.media.digitalDate";
    // the rating
    public static final String ratingKey = "a.media.rating";
    // the originator
    public static final String originatorKey = "a.media.originator";
    // the network
    public static final String networkKey = "a.media.network";
    // the type of content
    public static final String typeKey = "a.media.type";
    // the ad load
    public static final String adLoadKey = "a.media.adLoad";

    // the MVPD authorization status
    public static final String mvpdPassKey = "a.media.pass.mvpd";
    // the content authorization status
    public static final String authPassKey = "a.media.pass.auth";

    //the day part.
    public static final String dayPartKey = "a.media.dayPart";
    //the distribution feed.
    public static final String feedKey = "a.media.feed";
    //the video format.
    public static final String formatKey = "a.media.format";

    /**
     * The private constructor stops this final holder of constants from being instantiated or
     * subclassed. The keys are compile-time string constants, so Java inlines their values into
     * calling classes, and changing a key string needs those callers rebuilt.
     */
    private MediaMetadataKeys() {
    }
}
