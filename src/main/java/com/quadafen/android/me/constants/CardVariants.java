/*
 * Variant name strings that CardPresets combines with an ItemType to form LayoutKey constants.
 * DEFAULT_CARD is used for every item type there, while the rest belong to one type, and the shape
 * and cross promo values appear only with promotions.
 */
package com.quadafen.android.me.constants;

public final class CardVariants {
    public static final String DEFAULT_CARD = "default";

    public static final String EPISODE_CARD = "episodeCard";
    public static final String EPISODE_INFO_CARD = "episodeInfoCard";
    public static final String EPISODE_CARD_DARK = "episodeCardDark";
    public static final String EPISODE_INFO_CARD_DARK = "episodeInfoCardDark";

    public static final String VIDEO_CARD = "videoCard";
    public static final String VIDEO_INFO_CARD = "videoInfoCard";
    public static final String VIDEO_CARD_DARK = "videoCardDark";
    public static final String VIDEO_INFO_CARD_DARK = "videoInfoCardDark";

    public static final String MOVIE_CARD = "movieCard";

    public static final String PLAYLIST_CARD = "playlistCard";
    public static final String PLAYLIST_INFO_CARD = "playlistInfoCard";
    public static final String PLAYLIST_CARD_DARK = "playlistCardDark";
    public static final String PLAYLIST_INFO_CARD_DARK = "playlistInfoCardDark";

    public static final String PORTRAIT = "portrait";
    public static final String FEATURED = "featured";
    public static final String LANDSCAPE = "landscape";
    public static final String CROSS_PROMO_CARD = "crossPromoCard";
    /**
     * Only this value contains a colon rather than being a single word.
     */
    public static final String ASPECT_16_9 = "16:9";

    private CardVariants() {
    }
}
