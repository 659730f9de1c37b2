/*
 * Predefined LayoutKey constants, each pairing an ItemType with a variant string, taken from
 * CardVariants in all cases but one promotion key, which uses a MovieCcanIds id. Every item type
 * listed here has a DEFAULT_CARD key, and the others add type-specific variants. The keys are
 * built once during class initialization, and the private constructor keeps the class from being
 * instantiated.
 */
package com.quadafen.android.me.constants;

import com.quadafen.android.me.layouts.ItemType;
import com.quadafen.android.me.layouts.LayoutKey;

/**
 * Contains layout key constants
 */
public final class CardPresets {

    /**
     * Episode, video and playlist follow the same pattern: a default plus card, info card and dark
     * forms of both, differing only in the variant string passed to LayoutKey.of.
     */
    public static final LayoutKey EPISODE_DEFAULT = LayoutKey.of(ItemType.EPISODE, CardVariants.DEFAULT_CARD);
    public static final LayoutKey EPISODE_CARD = LayoutKey.of(ItemType.EPISODE, CardVariants.EPISODE_CARD);
    public static final LayoutKey EPISODE_INFO_CARD = LayoutKey.of(ItemType.EPISODE, CardVariants.EPISODE_INFO_CARD);
    public static final LayoutKey EPISODE_CARD_DARK = LayoutKey.of(ItemType.EPISODE, CardVariants.EPISODE_CARD_DARK);
    public static final LayoutKey EPISODE_INFO_CARD_DARK = LayoutKey.of(ItemType.EPISODE, CardVariants.EPISODE_INFO_CARD_DARK);

    /**
     * Series has only the default variant.
     */
    public static final LayoutKey SERIES_DEFAULT = LayoutKey.of(ItemType.SERIES, CardVariants.DEFAULT_CARD);

    public static final LayoutKey VIDEO_DEFAULT = LayoutKey.of(ItemType.VIDEO, CardVariants.DEFAULT_CARD);
    /**
     * The _SPEC suffix appears only in the Java names here and for MOVIE_CARD_SPEC; the variant
     * strings are plain videoCard and movieCard.
     */
    public static final LayoutKey VIDEO_CARD_SPEC = LayoutKey.of(ItemType.VIDEO, CardVariants.VIDEO_CARD);
    public static final LayoutKey VIDEO_INFO_CARD = LayoutKey.of(ItemType.VIDEO, CardVariants.VIDEO_INFO_CARD);
    public static final LayoutKey VIDEO_CARD_DARK = LayoutKey.of(ItemType.VIDEO, CardVariants.VIDEO_CARD_DARK);
    public static final LayoutKey VIDEO_INFO_CARD_DARK = LayoutKey.of(ItemType.VIDEO, CardVariants.VIDEO_INFO_CARD_DARK);

    public static final LayoutKey MOVIE_DEFAULT = LayoutKey.of(ItemType.MOVIE, CardVariants.DEFAULT_CARD);
    public static final LayoutKey MOVIE_CARD_SPEC = LayoutKey.of(ItemType.MOVIE, CardVariants.MOVIE_CARD);

    public static final LayoutKey PLAYLIST_DEFAULT = LayoutKey.of(ItemType.PLAYLIST, CardVariants.DEFAULT_CARD);
    public static final LayoutKey PLAYLIST_CARD = LayoutKey.of(ItemType.PLAYLIST, CardVariants.PLAYLIST_CARD);
    public static final LayoutKey PLAYLIST_INFO_CARD = LayoutKey.of(ItemType.PLAYLIST, CardVariants.PLAYLIST_INFO_CARD);
    public static final LayoutKey PLAYLIST_CARD_DARK = LayoutKey.of(ItemType.PLAYLIST, CardVariants.PLAYLIST_CARD_DARK);
    public static final LayoutKey PLAYLIST_INFO_CARD_DARK = LayoutKey.of(ItemType.PLAYLIST, CardVariants.PLAYLIST_INFO_CARD_DARK);

    /**
     * Promotions use layout shape variants such as portrait, landscape and 16:9 instead of the
     * content card variants used by the other types.
     */
    public static final LayoutKey PROMOTION_DEFAULT = LayoutKey.of(ItemType.PROMOTION, CardVariants.DEFAULT_CARD);
    public static final LayoutKey PROMOTION_PORTRAIT = LayoutKey.of(ItemType.PROMOTION, CardVariants.PORTRAIT);
    public static final LayoutKey PROMOTION_FEATURED = LayoutKey.of(ItemType.PROMOTION, CardVariants.FEATURED);
    public static final LayoutKey PROMOTION_LANDSCAPE = LayoutKey.of(ItemType.PROMOTION, CardVariants.LANDSCAPE);
    public static final LayoutKey PROMOTION_16_9 = LayoutKey.of(ItemType.PROMOTION, CardVariants.ASPECT_16_9);
    public static final LayoutKey PROMOTION_CROSS_PROMO = LayoutKey.of(ItemType.PROMOTION, CardVariants.CROSS_PROMO_CARD);
    /**
     * Unlike the others, this key's second part is a MovieCcanIds id rather than a CardVariants
     * value; both are plain strings, so LayoutKey.of accepts either.
     */
    public static final LayoutKey PROMOTION_MOVIE_CCAN = LayoutKey.of(ItemType.PROMOTION, MovieCcanIds.ID_M048);

    /**
     * Favorite series and continue watching each get only a default layout.
     */
    public static final LayoutKey FAVORITE_SERIES_DEFAULT = LayoutKey.of(ItemType.FAVORITE_SERIES, CardVariants.DEFAULT_CARD);

    public static final LayoutKey CONTINUE_WATCHING_DEFAULT = LayoutKey.of(ItemType.CONTINUE_WATCHING, CardVariants.DEFAULT_CARD);

    private CardPresets() {
    }
}
