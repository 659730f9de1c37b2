/*
 * Maps card presets, each a LayoutKey of item type and display type, to layout resources. This is
 * the table LookupProvider hands to LayoutResolver. It is filled once, in the constructor of the
 * single enum instance, and only read after that. It differs from DefaultLayouts only for info
 * cards, which use the styled details layouts here; every other entry matches.
 */
package com.quadafen.android.me.layouts;

import com.mtvn.logoandroid.R;
import com.quadafen.android.me.constants.CardPresets;

import java.util.HashMap;
import java.util.Map;

/**
 * Layout lookup used for styled layouts
 */
enum StyledLayouts implements LayoutLookup {

    INSTANCE;

    /**
     * Written only in the constructor. A key that LayoutResolver builds with the same item type
     * and display type finds its entry through LayoutKey's equals and hashCode.
     */
    private final Map<LayoutKey, Integer> map = new HashMap<>();

    StyledLayouts() {
        map.put(CardPresets.EPISODE_DEFAULT, R.layout.item_content);
        map.put(CardPresets.EPISODE_CARD, R.layout.item_content);
        // Episode, video and playlist info cards take item_content_styled_details.
        // ViewHolderFactory builds a ContentDetailViewHolder for this layout, the same holder it
        // uses for the unstyled details layouts.
        map.put(CardPresets.EPISODE_INFO_CARD, R.layout.item_content_styled_details);
        map.put(CardPresets.EPISODE_CARD_DARK, R.layout.item_content_dark);
        map.put(CardPresets.EPISODE_INFO_CARD_DARK, R.layout.item_content_styled_details_dark);

        map.put(CardPresets.SERIES_DEFAULT, R.layout.item_series);

        map.put(CardPresets.VIDEO_DEFAULT, R.layout.item_content);
        map.put(CardPresets.VIDEO_CARD_SPEC, R.layout.item_content);
        map.put(CardPresets.VIDEO_INFO_CARD, R.layout.item_content_styled_details);
        map.put(CardPresets.VIDEO_CARD_DARK, R.layout.item_content_dark);
        map.put(CardPresets.VIDEO_INFO_CARD_DARK, R.layout.item_content_styled_details_dark);

        map.put(CardPresets.MOVIE_DEFAULT, R.layout.item_movie);
        map.put(CardPresets.MOVIE_CARD_SPEC, R.layout.item_movie);

        map.put(CardPresets.PLAYLIST_DEFAULT, R.layout.item_content);
        map.put(CardPresets.PLAYLIST_CARD, R.layout.item_content);
        map.put(CardPresets.PLAYLIST_INFO_CARD, R.layout.item_content_styled_details);
        map.put(CardPresets.PLAYLIST_CARD_DARK, R.layout.item_content_dark);
        map.put(CardPresets.PLAYLIST_INFO_CARD_DARK, R.layout.item_content_styled_details_dark);

        // PROMOTION_DEFAULT and PROMOTION_CROSS_PROMO share item_cross_promo_card, and three
        // presets share item_promo_card.
        map.put(CardPresets.PROMOTION_DEFAULT, R.layout.item_cross_promo_card);
        map.put(CardPresets.PROMOTION_PORTRAIT, R.layout.item_promo_poster);
        map.put(CardPresets.PROMOTION_FEATURED, R.layout.item_promo_featured);
        map.put(CardPresets.PROMOTION_LANDSCAPE, R.layout.item_promo_card);
        map.put(CardPresets.PROMOTION_16_9, R.layout.item_promo_card);
        map.put(CardPresets.PROMOTION_CROSS_PROMO, R.layout.item_cross_promo_card);
        map.put(CardPresets.PROMOTION_MOVIE_CCAN, R.layout.item_promo_card);

        map.put(CardPresets.FAVORITE_SERIES_DEFAULT, R.layout.item_series_favorite);
        map.put(CardPresets.CONTINUE_WATCHING_DEFAULT, R.layout.item_continue_watching);
    }

    @Override
    public int get(final LayoutKey key) {
        // A miss returns NO_LAYOUT instead of null. This avoids an unboxing failure and lets
        // LayoutResolver test for the miss.
        Integer result = map.get(key);
        return result == null ? NO_LAYOUT : result;
    }
}
