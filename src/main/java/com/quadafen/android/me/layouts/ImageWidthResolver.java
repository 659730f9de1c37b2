/*
 * Gives the image width to request for a card. The width is chosen by the exact runtime class of
 * the card's view holder and read from integer resources, which can differ by device
 * configuration.
 */
package com.quadafen.android.me.layouts;

import android.content.Context;

import com.mtvn.logoandroid.R;
import com.quadafen.android.me.adapters.base.BaseViewHolder;
import com.quadafen.android.me.ui.elements.ContentViewHolder;
import com.quadafen.android.me.ui.elements.MovieViewHolder;
import com.quadafen.android.me.ui.elements.PromoCardViewHolder;
import com.quadafen.android.me.ui.elements.PromoFeaturedViewHolder;
import com.quadafen.android.me.ui.elements.PromoPosterViewHolder;
import com.quadafen.android.me.ui.elements.SeriesViewHolder;

import java.util.HashMap;
import java.util.Map;

public class ImageWidthResolver {

    private final static int DEFAULT_CARD_WIDTH_RES = R.integer.image_default_card_width;
    /**
     * Keyed by exact class, so a subclass of a listed holder is not matched and gets the default
     * width.
     */
    private static final Map<Class<?>, Integer> WIDTH_BY_HOLDER = new HashMap<>();
    static {
        WIDTH_BY_HOLDER.put(ContentViewHolder.class, R.integer.image_default_card_width);
        WIDTH_BY_HOLDER.put(MovieViewHolder.class, R.integer.image_default_card_width);
        WIDTH_BY_HOLDER.put(PromoCardViewHolder.class, R.integer.image_promo_card_width);
        WIDTH_BY_HOLDER.put(PromoFeaturedViewHolder.class, R.integer.image_promo_featured_width);
        WIDTH_BY_HOLDER.put(PromoPosterViewHolder.class, R.integer.image_promo_poster_width);
        WIDTH_BY_HOLDER.put(SeriesViewHolder.class, R.integer.image_default_card_width);
    }

    private final Context context;

    public ImageWidthResolver(Context context) {
        this.context = context;
    }

    /**
     * Uses getClass() rather than instanceof. For example, a ContentDetailViewHolder is absent
     * from the map and falls to image_default_card_width in the else branch, the same resource
     * that three of the mapped holders use.
     */
    public int getImageWidth(BaseViewHolder viewHolder) {
        Integer widthRes = WIDTH_BY_HOLDER.get(viewHolder.getClass());
        if (widthRes != null) {
            // The integer is read from resources on every call and is not cached.
            return context.getResources().getInteger(widthRes);
        } else {
            return context.getResources().getInteger(DEFAULT_CARD_WIDTH_RES);
        }
    }
}
