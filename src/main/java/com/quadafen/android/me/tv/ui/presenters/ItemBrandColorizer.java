package com.quadafen.android.me.tv.ui.presenters;

import com.quadafen.android.me.models.contentitems.BaseItem;
import com.quadafen.android.me.models.contentitems.SeriesItem;

import javax.inject.Inject;

/**
 * A show card's brand colour: its series theme's primary colour ("#RRGGBB"), or none.
 */
public class ItemBrandColorizer {

    @Inject
    public ItemBrandColorizer() {
    }

    public String getBrandColor(BaseItem item) {
        if (item instanceof SeriesItem && ((SeriesItem) item).getTheme() != null && ((SeriesItem) item).getTheme().getColors() != null) {
            return ((SeriesItem) item).getTheme().getColors().getPrimaryColor1();
        }
        return null;
    }
}
